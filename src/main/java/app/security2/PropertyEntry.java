package app.security2;

/** One detected system property entry: its JSON values and its name. */
public final class PropertyEntry {
    public Object a_3;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public String i;

    /** Hidden-string helper: the bytes stay as they are. */
    public static void a(byte[] data, byte[] key) {
    }
}
