// Stand-in for the library's outlined string-building helpers.
package text;

public final class StringUtil {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concatLong(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
