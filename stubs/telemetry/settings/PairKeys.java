// Stand-in for the agent library's preference keys of a stored pair.
package telemetry.settings;

import prefs.PrefKey;

public final class PairKeys {
    public static final PrefKey FIRST = new PrefKey("first");
    public static final PrefKey SECOND = new PrefKey("second");
}
