// Stand-in for the work scheduler's check of the content-URI trigger limit before enqueueing.
package enqueue;

import androidx.work.impl.WorkDatabase;
import runtime.IndexMixer;
import workmanager.WorkContinuation;

public final class TaskRunner {
    public static void run(WorkDatabase database, IndexMixer configuration, WorkContinuation continuation) {
        // TODO(work)
    }
}
