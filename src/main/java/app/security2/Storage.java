package app.security2;

import android.content.Context;

/** The reporting client's local store. */
public final class Storage {
    public final Context context;

    public Storage(Context context) {
        this.context = context;
    }
}
