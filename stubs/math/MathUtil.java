// Stand-in for the obfuscator's inner index term: the app's own app.ops.IntOps.join.
package math;

import app.ops.IntOps;

public final class MathUtil {
    public static int combine(int offset, int length) {
        return IntOps.join(offset, length);
    }

    public static int merge(int offset, int length) {
        return IntOps.join(offset, length);
    }
}
