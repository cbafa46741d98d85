// Stand-in for the Kotlin runtime's joinToString under the name the code calls.
package collections;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SetUtils {
    /** The mask is the Kotlin default-argument mask; a null prefix or postfix means none. */
    public static String join(Iterable items, String separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }
}
