package app.security2;

import android.content.Context;
import app.security.check.SyncState;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's synced clock: its sync state and the current time; the flag skips the lock-screen check. */
public final class TimeSource {
    public final Context context;
    public final boolean skipLockCheck;
    public final Object state = new SyncState();

    public TimeSource(Context context, boolean skipLockCheck) {
        this.context = context;
        this.skipLockCheck = skipLockCheck;
    }

    /** Records a sync: the offset of the given reference time from this device's clock. */
    public void sync(long referenceTime) {
        ((AtomicReference<Long>) ((SyncState) state).reference).set(referenceTime - System.currentTimeMillis());
    }

    /** Now by the synced clock; throws IllegalStateException before the first sync. */
    public Date currentDate() {
        Long offset = ((AtomicReference<Long>) ((SyncState) state).reference).get();
        if (offset == null) {
            throw new IllegalStateException("the time source has not been synced");
        }
        return new Date(System.currentTimeMillis() + offset);
    }
}
