// Stand-in for the Kotlin runtime's Intrinsics under obfuscated names: a areEqual, b/c checkNotNull, d checkNotNullExpressionValue, e checkNotNullParameter, k throwUninitializedPropertyAccessException.
package B7;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void c(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void k(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
