// Stand-in for the work scheduler's enqueue runnable: its log tag and the insertion of a continuation's work.
package enqueue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import java.util.Collections;
import java.util.Set;
import workmanager.WorkContinuation;

public final class ListenerHolder {
    public static final String tag = "EnqueueRunnable";

    /**
     * Stores the continuations it waits on first, then each of its own work items with its tags: enqueued, or
     * blocked (4) while it waits on others; true when there is work to schedule.
     */
    public static boolean isEnqueueable(WorkContinuation continuation) {
        for (WorkContinuation parent : continuation.parents) {
            isEnqueueable(parent);
        }
        SQLiteDatabase db = continuation.helper.workDatabase.getOpenHelper().getWritableDatabase();
        for (String id : continuation.ids) {
            ContentValues spec = new ContentValues();
            spec.put("id", id);
            spec.put("state", continuation.parents.isEmpty() ? 0 : 4);
            db.insertOrThrow("workspec", null, spec);
            for (String workTag : continuation.tags.getOrDefault(id, Collections.<String>emptySet())) {
                ContentValues tagRow = new ContentValues();
                tagRow.put("tag", workTag);
                tagRow.put("work_spec_id", id);
                db.insertOrThrow("worktag", null, tagRow);
            }
        }
        return !continuation.ids.isEmpty();
    }
}
