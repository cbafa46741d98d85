package app.events;

import java.util.Arrays;
import java.util.List;

/**
 * Values the agent's code uses but does not give (a server would send most of them): the plainest
 * that let the agent run, kept here in one place.
 */
public final class AgentDefaults {
    /** Capture is on until a server configuration turns it off. */
    public static final boolean CAPTURE_ENABLED = true;
    public static final int MAX_EVENT_SIZE_KB = 8;
    public static final int MAX_BEACON_SIZE_KB = 64;
    /** The plugin's start admits this many events per throttle window. */
    public static final int THROTTLE_LIMIT = 1000;
    /** The plugin's start: the Dart side reports user interactions itself; crashes and ANRs are reported. */
    public static final boolean USER_INTERACTION_CAPTURE = false;
    public static final boolean CRASH_REPORTING = true;
    public static final boolean ANR_REPORTING = true;
    /** The throttle admits AgentConfig.throttleLimit events in each window of this length. */
    public static final long THROTTLE_WINDOW_MS = 60_000L;
    /** Keys of the metric attributes that enrich every event. */
    public static final String DEVICE_MANUFACTURER = "device.manufacturer";
    public static final String DEVICE_MODEL = "device.model.identifier";
    public static final String OS_VERSION = "os.version";
    /** Enrichment keys whose overriding by an event is reported in dt.support.api.overridden_fields. */
    public static final List<String> REPORTED_OVERRIDE_KEYS = Arrays.asList(DEVICE_MANUFACTURER, DEVICE_MODEL, OS_VERSION);
}
