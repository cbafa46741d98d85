// Stand-in for the agent library's event listeners.
package listeners;

import app.downloader.DownloaderPlugin;
import app.events.dispatch.EventDispatcher;
import reporting.ReportBuilder;

public final class EventListeners {
    public final DownloaderPlugin plugin;
    public final ReportBuilder reporter;
    public final EventDispatcher processor;

    public EventListeners(DownloaderPlugin plugin, ReportBuilder reporter, EventDispatcher processor) {
        this.plugin = plugin;
        this.reporter = reporter;
        this.processor = processor;
    }
}
