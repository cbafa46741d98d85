// Stand-in for the Kotlin runtime's Intrinsics under obfuscated names: e checks a parameter, a compares.
package B7;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
