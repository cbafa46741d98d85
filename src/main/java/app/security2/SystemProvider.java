package app.security2;

import android.content.Context;

/** System access for the accessibility check. */
public final class SystemProvider {
    public final Context context;

    public SystemProvider(Context context) {
        this.context = context;
    }
}
