package app.download2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Posts waiting for the Dart side, and the ids of tasks that finished. */
object UpdateQueue {
    val pendingPosts = Channel<BackgroundPost>(Channel.UNLIMITED)
    val finishedTaskIds = Channel<String>(Channel.UNLIMITED)
    var lastTaskFinishedTime = 0L

    init {
        // Posts are delivered whether or not an engine is attached.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            for (post in pendingPosts) {
                BackgroundDownloader.deliver(post)
            }
        }
    }
}
