// Stand-in for the work scheduler's hand-over of enqueued work to its schedulers: marks each unscheduled,
// unfinished work item as scheduled now.
package workmanager;

import android.content.ContentValues;
import androidx.work.impl.WorkDatabase;
import java.util.List;
import runtime.IndexMixer;

public final class WorkEnqueuer {
    public static void schedule(IndexMixer configuration, WorkDatabase database, List schedulers) {
        ContentValues values = new ContentValues();
        values.put("schedule_requested_at", System.currentTimeMillis());
        database.getOpenHelper().getWritableDatabase().update("workspec", values, "schedule_requested_at = -1 AND state NOT IN (2, 3, 5)", null);
    }
}
