package app.mix;

/** Key-index term of the decoders: called as (j, 2, j | n, j & n) it gives n - j. */
public final class Merge {
    public static int combine(int a, int b, int c, int d) {
        return c + d - b * a;
    }
}
