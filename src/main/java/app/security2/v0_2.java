package app.security2;

/** Marker tables of the root and emulator check. */
public final class v0_2 {
    // TODO(security-checks)
    public static final String[] a_3 = {};
    public static final String[] b = {};
    public static final String[] c = {};
    public static final String[] f = {};
    public static final String[] g = {};
    public static final String[] h = {};
    public static final String[] i = {};
    public static final String[] k = {};
    public static final String[] d_3 = {};
}
