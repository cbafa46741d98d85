package app.download2

import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The holding queue: tasks wait here until the active, per-group and per-host limits let them start. */
class DownloadManager(val maxActive: Int, val maxPerGroup: Int, val maxPerHost: Int) {
    val slots = Channel<Unit>(Channel.UNLIMITED)
    val limiter = Mutex()
    val active = AtomicInteger(0)
    val queue: Queue<EnqueueRequest> = ConcurrentLinkedQueue()
    val perGroup: MutableMap<String, AtomicInteger> = ConcurrentHashMap()
    val perHost: MutableMap<String, AtomicInteger> = ConcurrentHashMap()

    suspend fun enqueue(request: EnqueueRequest) {
        limiter.withLock { queue.add(request) }
        slots.send(Unit)
    }
}
