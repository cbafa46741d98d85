// Stand-in for the Room library's check of a database's state.
package storage;

import android.database.sqlite.SQLiteDatabase;

public final class Fetcher {
    public final SQLiteDatabase store;

    public Fetcher(SQLiteDatabase store) {
        this.store = store;
    }
}
