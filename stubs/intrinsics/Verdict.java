// Stand-in for the Kotlin runtime's array-to-list helper.
package intrinsics;

import java.util.Arrays;

public final class Verdict {
    public static Object merge(Object[] items) {
        return Arrays.asList(items);
    }
}
