// Stand-in for the Kotlin runtime's string helpers under the name the code calls.
package strings;

import kotlin.text.StringsKt;

public final class Strings {
    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }
}
