// Stand-in for the agent library's preference keys of the server configuration.
package telemetry.settings;

import prefs.PrefKey;

public final class ConfigKeys {
    public static final PrefKey REVISION_KEY = new PrefKey("revision");
    public static final PrefKey MAX_BEACON_SIZE_KIB_KEY = new PrefKey("maxBeaconSizeKib");
    public static final PrefKey MAX_EVENT_SIZE_KIB_KEY = new PrefKey("maxEventSizeKib");
    public static final PrefKey CAPTURE_KEY = new PrefKey("capture");
    public static final PrefKey USER_INTERACTION_CAPTURE_KEY = new PrefKey("userInteractionCapture");
    public static final PrefKey TRACESTATE_KEY_PREFIX_KEY = new PrefKey("tracestateKeyPrefix");
}
