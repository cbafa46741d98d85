package app.security2;

import android.content.Context;

/** Gate the threat sender asks before delivering: the context and whether the lock-screen check is skipped. */
public final class TimeSource {
    public final Context context;
    public final boolean skipLockCheck;

    public TimeSource(Context context, boolean skipLockCheck) {
        this.context = context;
        this.skipLockCheck = skipLockCheck;
    }
}
