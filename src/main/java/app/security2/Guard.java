package app.security2;

/** The lock of the configuration singleton. */
public final class Guard {
    /** Hidden-string helper: the bytes stay as they are. */
    public static void unscramble(byte[] data, byte[] key) {
    }
}
