// Stand-in for the Kotlin runtime's collection helpers under an obfuscated name: p0 toByteArray, c0 all but the last, i0 last.
package n7;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class k_2 {
    public static byte[] p0(List bytes) {
        return CollectionsKt.toByteArray(bytes);
    }

    public static List c0(List items) {
        return CollectionsKt.dropLast(items, 1);
    }

    public static Object i0(List items) {
        return CollectionsKt.last(items);
    }
}
