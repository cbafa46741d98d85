// Stand-in for androidx.work's database: transactions and the work-spec DAO.
package androidx.work.impl;

import android.database.sqlite.SQLiteOpenHelper;
import storage.LocalDatabase;

public class WorkDatabase extends LocalDatabase {
    /** The work-spec DAO; its database is this one. */
    public final class WorkSpecDao {
        public final WorkDatabase database = WorkDatabase.this;
    }

    private final WorkSpecDao workSpecDao = new WorkSpecDao();

    public WorkDatabase(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    public WorkSpecDao workSpecDao() {
        return workSpecDao;
    }

    /**
     * Unlike Room, this stub makes no main-thread check before opening the transaction.
     */
    public void beginTransaction() {
        getOpenHelper().getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getOpenHelper().getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getOpenHelper().getWritableDatabase().endTransaction();
    }
}
