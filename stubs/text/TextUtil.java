// Stand-in for the Kotlin runtime's take under the name the code calls.
package text;

import kotlin.text.StringsKt;

public final class TextUtil {
    public static String take(int count, String text) {
        return StringsKt.take(text, count);
    }
}
