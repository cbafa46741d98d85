// Stand-in for the Kotlin runtime's array helpers under an obfuscated name: e0 is first.
package n7;

import kotlin.collections.ArraysKt;

public final class i_2 {
    public static byte e0(byte[] bytes) {
        return ArraysKt.first(bytes);
    }
}
