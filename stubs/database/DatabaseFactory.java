// Stand-in for the SQLite driver: ":memory:" opens an in-memory database, any other name that file.
package database;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseFactory {
    public Object create(String name) {
        return ":memory:".equals(name) ? SQLiteDatabase.create(null) : SQLiteDatabase.openOrCreateDatabase(name, null);
    }
}
