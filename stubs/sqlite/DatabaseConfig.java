// Stand-in for the SQLite library's open-helper configuration.
package sqlite;

import android.content.Context;

public final class DatabaseConfig {
    public final Context context;
    public final String name;
    public final DatabaseHelper.Callback options;
    public final boolean noBackup;
    public final boolean flag;
    public final boolean writeAheadLogging;

    public DatabaseConfig(Context context, String name, DatabaseHelper.Callback options, boolean noBackup, boolean flag, boolean writeAheadLogging) {
        this.context = context;
        this.name = name;
        this.options = options;
        this.noBackup = noBackup;
        this.flag = flag;
        this.writeAheadLogging = writeAheadLogging;
    }
}
