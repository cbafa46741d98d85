// Stand-in for the obfuscator's arithmetic helpers: the same sums as the app's own app.mba.Blend.
package bits;

import app.mba.Blend;

public final class BitOps {
    public static int fold(int a, int b, int c, int d) {
        return Blend.fold(a, b, c, d);
    }

    public static int blend(int a, int b, int c, int d) {
        return Blend.blend(a, b, c, d);
    }

    public static int combine(int a, int b, int c, int d) {
        return Blend.blend(a, b, c, d);
    }
}
