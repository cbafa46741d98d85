// Stand-in for the Kotlin runtime's array-to-list helper: the same as collections.CollectionUtils.toList.
package intrinsics;

import collections.CollectionUtils;

public final class Verdict {
    public static Object merge(Object[] items) {
        return CollectionUtils.toList(items);
    }
}
