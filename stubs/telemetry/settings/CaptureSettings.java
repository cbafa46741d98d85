// Stand-in for the agent library's capture settings from the server configuration.
package telemetry.settings;

public final class CaptureSettings {
    public boolean captureEnabled = true;
    public int maxEventSizeKb = 8;
    public int maxBeaconSizeKb = 64;

    @Override
    public String toString() {
        return "CaptureSettings(captureEnabled=" + captureEnabled + ", maxEventSizeKb=" + maxEventSizeKb + ", maxBeaconSizeKb=" + maxBeaconSizeKb + ")";
    }
}
