// Stand-in for the Kotlin runtime's array helpers under the name the code calls.
package collections;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {
    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return ArraysKt.copyOfRange(bytes, from, to);
    }
}
