// Stand-in for the agent library's server configuration as the agent stores it.
package telemetry.settings;

public final class ServerConfig {
    public long revision;
    public int maxBeaconSizeKib;
    public int maxEventSizeKib;
    public Object capture;
    public Object userInteractionCapture;
    public Object tracestateKeyPrefix;
}
