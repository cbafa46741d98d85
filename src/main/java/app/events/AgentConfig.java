/*
 * Holds the values the monitoring agent starts with, as final fields set once in the constructor.
 * AgentDefaults gives the plugin's starting values for the throttle limit and the three capture
 * switches, and the beacon url names where reports are sent.
 */
package app.events;

import platforms.Platform;

/** The monitoring agent's start configuration. */
public final class AgentConfig {
    public final String applicationId;
    public final String beaconUrl;
    public final int throttleLimit;
    public final boolean userInteractionCapture;
    public final boolean crashReporting;
    public final boolean anrReporting;
    public final Platform platform;

    public AgentConfig(String applicationId, String beaconUrl, int throttleLimit, boolean userInteractionCapture, boolean crashReporting, boolean anrReporting, Platform platform) {
        this.applicationId = applicationId;
        this.beaconUrl = beaconUrl;
        this.throttleLimit = throttleLimit;
        this.userInteractionCapture = userInteractionCapture;
        this.crashReporting = crashReporting;
        this.anrReporting = anrReporting;
        this.platform = platform;
    }
}
