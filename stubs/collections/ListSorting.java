// Stand-in for the Kotlin runtime's in-place sort.
package collections;

import java.util.Collections;
import java.util.List;

public final class ListSorting {
    public static void sort(List list) {
        Collections.sort(list);
    }
}
