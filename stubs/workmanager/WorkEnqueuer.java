// Stand-in for the work scheduler's hand-over of enqueued work to its schedulers.
package workmanager;

import androidx.work.impl.WorkDatabase;
import java.util.List;
import runtime.IndexMixer;

public final class WorkEnqueuer {
    public static void schedule(IndexMixer configuration, WorkDatabase database, List schedulers) {
        // TODO(work)
    }
}
