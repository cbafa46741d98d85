// Stand-in for the agent library's activity lifecycle tracker.
package lifecycle;

import app.downloader.DownloaderPlugin;
import app.events.dispatch.EventDispatcher;
import app.security2.HttpRequest;
import device.RequestContext;
import reporting.ReportBuilder;
import timing.TimeSource;

public final class LifecycleTracker {
    public final TimeSource timeSource;
    public final EventDispatcher processor;
    public final DownloaderPlugin plugin;
    public final HttpRequest executor;
    public final RequestContext requestContext;
    public final ReportBuilder reporter;

    public LifecycleTracker(TimeSource timeSource, EventDispatcher processor, DownloaderPlugin plugin, HttpRequest executor, RequestContext requestContext, ReportBuilder reporter) {
        this.timeSource = timeSource;
        this.processor = processor;
        this.plugin = plugin;
        this.executor = executor;
        this.requestContext = requestContext;
        this.reporter = reporter;
    }
}
