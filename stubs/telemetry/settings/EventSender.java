// Stand-in for the agent library's holder of the current server settings.
package telemetry.settings;

import database.DownloadHelper;

public final class EventSender {
    public final DownloadHelper helper;
    public CaptureSettings settings = new CaptureSettings();

    public EventSender(DownloadHelper helper) {
        this.helper = helper;
    }
}
