package app.mba;

/** The sums behind the decoders' mixed boolean-arithmetic terms. */
public final class Blend {
    /** Called as (x, y, 1, ~(x & y)) it gives x | y. */
    public static int fold(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int blend(int a, int b, int c, int d) {
        return a + b + c - d;
    }
}
