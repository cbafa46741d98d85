package app.download2

import kotlinx.coroutines.channels.Channel

/** Tasks to enqueue again; null marks that none is left waiting. */
object ReEnqueuer {
    val requests = Channel<EnqueueRequest?>(Channel.UNLIMITED)
}
