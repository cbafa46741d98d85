// Stand-in for the Kotlin runtime's collection helpers under the name the code calls.
package collections;

import java.util.List;
import kotlin.collections.ArraysKt;

public final class CollectionUtils {
    public static List toList(Object[] items) {
        return ArraysKt.toList(items);
    }
}
