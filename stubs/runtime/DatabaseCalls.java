// Stand-in for the Room library's blocking database call: runs the action, inside a transaction when asked.
package runtime;

import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.functions.Function1;
import storage.LocalDatabase;

public final class DatabaseCalls {
    public static Object performBlocking(LocalDatabase database, boolean readOnly, boolean inTransaction, Function1 action) {
        SQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        if (!inTransaction) {
            return action.invoke(db);
        }
        db.beginTransaction();
        try {
            Object result = action.invoke(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
