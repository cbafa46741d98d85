package app.tracing;

import android.os.Trace;

/** Trace helpers around start-up sections. */
public final class IndexMixer {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /** Trace section names are limited to 127 characters. */
    public static String sectionLabel(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
