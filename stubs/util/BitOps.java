// Stand-in for the preferences store's key factory.
package util;

import prefs.PrefKey;

public final class BitOps {
    public static PrefKey keyOf(String name) {
        return new PrefKey(name);
    }
}
