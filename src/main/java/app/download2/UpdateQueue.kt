package app.download2

import kotlinx.coroutines.channels.Channel

/** Posts waiting for the Dart side, and the ids of tasks that finished. */
object UpdateQueue {
    val pendingPosts = Channel<BackgroundPost>(Channel.UNLIMITED)
    val finishedTaskIds = Channel<String>(Channel.UNLIMITED)
    var lastTaskFinishedTime = 0L
}
