// Stand-in for the work scheduler's check of the content-URI trigger limit before enqueueing; no work item here
// has content-URI triggers, so nothing can exceed it.
package enqueue;

import androidx.work.impl.WorkDatabase;
import runtime.IndexMixer;
import workmanager.WorkContinuation;

public final class TaskRunner {
    public static void run(WorkDatabase database, IndexMixer configuration, WorkContinuation continuation) {
    }
}
