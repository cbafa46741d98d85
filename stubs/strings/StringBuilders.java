// Stand-in for the library's outlined string-building helper.
package strings;

public final class StringBuilders {
    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
