// Stand-in for the Kotlin runtime's array helpers under the name the code calls.
package util;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    public static List asList(String[] items) {
        return ArraysKt.asList(items);
    }

    public static boolean contains(String[] items, String item) {
        return ArraysKt.contains(items, item);
    }

    /** The mask is the Kotlin default-argument mask: no prefix, postfix or limit. */
    public static String joinToString(byte[] bytes, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
