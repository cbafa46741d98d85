// Stand-in for the SQLite library's framework open helper: creation and upgrades go to the callback.
package sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import handlers.SqlErrorHandler;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /** What the database's owner does on creation and upgrade. */
    public interface Callback {
        int version();

        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public final Callback callback;
    public final SqlErrorHandler dbRef;
    public final boolean allowDataLossOnRecovery;

    public DatabaseHelper(Context context, String name, SqlErrorHandler dbRef, Callback callback, boolean allowDataLossOnRecovery) {
        super(context, name, null, callback.version());
        this.callback = callback;
        this.dbRef = dbRef;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}
