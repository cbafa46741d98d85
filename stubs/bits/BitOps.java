// Stand-in for the obfuscator's arithmetic helpers: the sums its mixed boolean-arithmetic terms stand for.
package bits;

public final class BitOps {
    /** Called as (x, y, 1, ~(x & y)), which gives x | y. */
    public static int fold(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int blend(int a, int b, int c, int d) {
        return a + b + c - d;
    }

    public static int combine(int a, int b, int c, int d) {
        return a + b + c - d;
    }
}
