// Stand-in for the Kotlin runtime's collection helpers under the name the code calls.
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.ArraysKt;

public final class CollectionUtils {
    public static List toList(Object[] items) {
        return ArraysKt.toList(items);
    }

    /** The collection's size, or the default for an Iterable that is no Collection. */
    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }

    public static ArrayList toMutableList(Collection items) {
        return new ArrayList(items);
    }
}
