// Stand-in for androidx.work's ConstraintTrackingWorker: runs a delegate worker while its constraints hold.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

public abstract class ConstraintTrackingWorker extends ListenableWorker {
    public static Object D(ConstraintTrackingWorker worker, ListenableWorker delegate, Z.j tracker, WorkSpec workSpec) {
        // TODO(work)
        throw new UnsupportedOperationException("D");
    }
}
