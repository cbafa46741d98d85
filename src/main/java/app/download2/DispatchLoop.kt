package app.download2

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.withLock

// dispatchLoop waits for each signal on slots and then, while fewer than maxActive downloads run,
// starts the first queued task that fits the per-group and per-host limits.
suspend fun DownloadManager.dispatchLoop() {
    val signals = slots.iterator()
    while (signals.hasNext()) {
        signals.next()
        limiter.withLock {
            // At capacity this signal is consumed without touching the queue.
            if (active.get() >= maxActive) return@withLock
            val deferred = ArrayList<EnqueueRequest>()
            while (queue.isNotEmpty()) {
                val t = queue.poll() ?: continue
                val req = t.request
                val gKey = req.groupKey()
                val hKey = req.hostKey()
                if ((perGroup[gKey]?.get() ?: 0) >= maxPerGroup || (perHost[hKey]?.get()
                        ?: 0) >= maxPerHost
                ) {
                    deferred.add(t); continue
                }
                // Reserve
                active.incrementAndGet()
                // A counter is created at zero on first use, so the increment counts this task.
                perGroup.putIfAbsent(gKey, AtomicInteger(0)); perGroup[gKey]?.incrementAndGet()
                perHost.putIfAbsent(hKey, AtomicInteger(0)); perHost[hKey]?.incrementAndGet()

                t.dispatch(0)
                // At most one task starts per signal; tasks skipped for their limits are re-added
                // after this pass.
                break
            }
            queue.addAll(deferred)
        }
    }
}
