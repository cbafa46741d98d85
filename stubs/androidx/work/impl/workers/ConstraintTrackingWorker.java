// Stand-in for androidx.work's ConstraintTrackingWorker: runs a delegate worker while its constraints hold.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class ConstraintTrackingWorker extends ListenableWorker {
    /** Starts the delegate and cancels its work once the tracker reports the constraints unmet. */
    public static Object D(ConstraintTrackingWorker worker, ListenableWorker delegate, Z.j tracker, WorkSpec workSpec) {
        ListenableFuture<Object> work = delegate.startWork();
        tracker.getUnmet().invokeOnCompletion(cause -> {
            work.cancel(true);
            return kotlin.Unit.INSTANCE;
        });
        return work;
    }
}
