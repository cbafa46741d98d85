// Stand-in for the obfuscator's inner index term: with the outer term (IndexMixer) it gives length + offset.
package math;

public final class MathUtil {
    public static int combine(int offset, int length) {
        return length + 4 * offset;
    }

    public static int merge(int offset, int length) {
        return length + 4 * offset;
    }
}
