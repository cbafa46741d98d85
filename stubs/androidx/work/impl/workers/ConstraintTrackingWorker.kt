// Stand-in for androidx.work's ConstraintTrackingWorker: runs a delegate worker while its constraints hold.
package androidx.work.impl.workers

import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import app.tasks2.recordStopReason
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

abstract class ConstraintTrackingWorker : ListenableWorker() {
    /** Why the work was stopped, once its constraints stopped holding. */
    val stopReason = AtomicInteger()

    companion object {
        /**
         * Starts the delegate and gives its result; once the constraints are unmet, the stop reason is recorded
         * and the delegate's work cancelled.
         */
        suspend fun D(worker: ConstraintTrackingWorker, delegate: ListenableWorker, tracker: Z.j, workSpec: WorkSpec): Any? = coroutineScope {
            val work = delegate.startWork()
            val watching = launch { recordStopReason(tracker, workSpec, worker.stopReason, work) }
            try {
                work.await()
            } finally {
                watching.cancel()
            }
        }
    }
}
