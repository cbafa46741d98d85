package app.security2;

/** The install id of this process, made once. */
public final class IdHolder {
    public static String id;
}
