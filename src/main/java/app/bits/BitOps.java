package app.bits;

/** Outer index term and tail step of the decoders. */
public final class BitOps {
    /** (length + 4 * offset) - 3 * offset = length + offset. */
    public static int merge(int inner, int threeOffsets) {
        return inner - threeOffsets;
    }

    /** Called as (p, 3, ~p * 2) it gives p - 1. */
    public static int mix(int a, int b, int c) {
        return a * b + c + 1;
    }
}
