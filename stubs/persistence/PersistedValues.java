// Stand-in for the agent library's persisted values over a database handle.
package persistence;

import database.DownloadHelper;

public final class PersistedValues {
    public final DownloadHelper helper;
    public final int kind;

    public PersistedValues(DownloadHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }
}
