// Stand-in for the agent library's handle on its database file.
package database;

import android.content.Context;

public final class DownloadHelper {
    public final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }
}
