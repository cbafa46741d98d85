// Stand-in for the agent library's local storage: its event database and handles on it.
package storage;

import android.app.Application;
import database.DownloadHelper;
import hardware.DeviceHelper;
import kotlinx.coroutines.CoroutineScope;
import reporting.ReportBuilder;

public final class LocalStorage {
    public final Database database;
    private DownloadHelper helper;

    public LocalStorage(Application application, CoroutineScope scope) {
        this.database = new Database(application, scope);
    }

    /** The agent's database: the event DAO and the guard that closes it once. */
    public static final class Database {
        public final ReportBuilder eventDao;
        public final DeviceHelper closeGuard;

        Database(Application application, CoroutineScope scope) {
            this.eventDao = new ReportBuilder(this);
            this.closeGuard = new DeviceHelper(application, scope);
        }

        public ReportBuilder eventDao() {
            return eventDao;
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
