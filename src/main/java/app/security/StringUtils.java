/*
 * Thin wrappers over String.startsWith and String.contains; a null text throws
 * NullPointerException.
 */
package app.security;

/** String helpers. */
public final class StringUtils {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
