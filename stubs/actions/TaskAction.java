// Stand-in for the work scheduler's merged database lambdas, told apart by kind: kind 25 resets the scheduling
// state of the unfinished work and gives how many items it reset.
package actions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.functions.Function1;

public final class TaskAction implements Function1<Object, Object> {
    public final int kind;

    public TaskAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object database) {
        ContentValues values = new ContentValues();
        values.put("schedule_requested_at", -1);
        return ((SQLiteDatabase) database).update("workspec", values, "state NOT IN (2, 3, 5)", null);
    }
}
