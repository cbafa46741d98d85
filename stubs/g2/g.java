// Stand-in for the work library's cancel of one work item: an unfinished item becomes cancelled.
package g2;

import android.content.ContentValues;
import workmanager.WorkManagerHelper;

public final class g {
    public static void a(WorkManagerHelper workManager, String id) {
        ContentValues values = new ContentValues();
        values.put("state", 5);
        workManager.workDatabase.getOpenHelper().getWritableDatabase().update("workspec", values, "id = ? AND state NOT IN (2, 3, 5)", new String[]{id});
    }
}
