// Stand-in for the agent library's capture settings from the server configuration.
package telemetry.settings;

import app.events.AgentDefaults;

public final class CaptureSettings {
    public boolean captureEnabled = AgentDefaults.CAPTURE_ENABLED;
    public int maxEventSizeKb = AgentDefaults.MAX_EVENT_SIZE_KB;
    public int maxBeaconSizeKb = AgentDefaults.MAX_BEACON_SIZE_KB;

    @Override
    public String toString() {
        return "CaptureSettings(captureEnabled=" + captureEnabled + ", maxEventSizeKb=" + maxEventSizeKb + ", maxBeaconSizeKb=" + maxBeaconSizeKb + ")";
    }
}
