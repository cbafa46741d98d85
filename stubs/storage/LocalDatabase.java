// Stand-in for the Room library's database over a framework open helper.
package storage;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

public class LocalDatabase {
    private final SQLiteOpenHelper openHelper;

    public LocalDatabase(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    public void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void assertNotSuspendingTransaction() {
        // the stand-in runs no suspending transactions
    }
}
