package app.security2;

import android.content.Context;
import app.security.check.SyncState;
import java.util.Date;

/** The SDK's synced clock: its sync state and the current time; the flag skips the lock-screen check. */
public final class TimeSource {
    public final Context context;
    public final boolean skipLockCheck;
    public final Object state = new SyncState();

    public TimeSource(Context context, boolean skipLockCheck) {
        this.context = context;
        this.skipLockCheck = skipLockCheck;
    }

    /** Now by the synced clock; throws IllegalStateException before the first sync. */
    public Date currentDate() {
        // TODO(security-checks)
        throw new IllegalStateException("not synced");
    }
}
