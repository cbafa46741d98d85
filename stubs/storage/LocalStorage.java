// Stand-in for the agent library's local storage: its event database (Android SQLite) and handles on it.
package storage;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import database.DownloadHelper;
import hardware.DeviceHelper;
import kotlinx.coroutines.CoroutineScope;
import reflection.VerifierSettings;
import reporting.ReportBuilder;

public final class LocalStorage {
    public final Database database;
    private DownloadHelper helper;

    public LocalStorage(Application application, CoroutineScope scope) {
        this.database = new Database(application, scope);
    }

    /** The agent's database: the event DAO and the guard that closes it once. */
    public static final class Database extends SQLiteOpenHelper {
        public final ReportBuilder eventDao;
        public final DeviceHelper closeGuard;

        Database(Application application, CoroutineScope scope) {
            super(application, "dtx_events.db", null, 1);
            this.eventDao = new ReportBuilder(this);
            this.closeGuard = new DeviceHelper(application, scope);
            closeGuard.closeAction = new VerifierSettings(0, this, SQLiteOpenHelper.class, "close", "close()V", 0, 0, 2);
        }

        public ReportBuilder eventDao() {
            return eventDao;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, start_time INTEGER NOT NULL, sent INTEGER NOT NULL, size INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** One handle, made on the first call. */
    public synchronized DownloadHelper openHelper(Application application) {
        if (helper == null) {
            helper = new DownloadHelper(application);
        }
        return helper;
    }
}
