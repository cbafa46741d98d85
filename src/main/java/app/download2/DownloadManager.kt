package app.download2

import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The holding queue: tasks wait here until the active, per-group and per-host limits let them
 * start; a finished task frees its place and signals the dispatch loop.
 */
class DownloadManager(val maxActive: Int, val maxPerGroup: Int, val maxPerHost: Int) {
    val slots = Channel<Unit>(Channel.UNLIMITED)
    val limiter = Mutex()
    val active = AtomicInteger(0)
    val queue: Queue<EnqueueRequest> = ConcurrentLinkedQueue()
    val perGroup: MutableMap<String, AtomicInteger> = ConcurrentHashMap()
    val perHost: MutableMap<String, AtomicInteger> = ConcurrentHashMap()
    /** Tasks dispatched and not finished, by task id. */
    val started: MutableMap<String, EnqueueRequest> = ConcurrentHashMap()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        scope.launch { dispatchLoop() }
        scope.launch {
            for (taskId in UpdateQueue.finishedTaskIds) {
                val finished = started.remove(taskId) ?: continue
                limiter.withLock {
                    active.decrementAndGet()
                    perGroup[finished.request.groupKey()]?.decrementAndGet()
                    perHost[finished.request.hostKey()]?.decrementAndGet()
                }
                slots.send(Unit)
            }
        }
    }

    suspend fun enqueue(request: EnqueueRequest) {
        limiter.withLock { queue.add(request) }
        slots.send(Unit)
    }
}
