// Stand-in for the agent library's app-start tracker.
package lifecycle;

import agent.SessionManager;
import app.downloader.DownloaderPlugin;
import app.events.dispatch.AppStartSource;
import device.RequestContext;
import support.Holder;
import timing.TimeSource;

public final class AppStartTracker {
    public final TimeSource timeSource;
    public final Holder holder;
    public final SessionManager sessionManager;
    public final DownloaderPlugin plugin;
    public final RequestContext requestContext;
    public final AppStartSource source;
    public final int variant;

    public AppStartTracker(TimeSource timeSource, Holder holder, SessionManager sessionManager, DownloaderPlugin plugin, RequestContext requestContext, AppStartSource source, int variant) {
        this.timeSource = timeSource;
        this.holder = holder;
        this.sessionManager = sessionManager;
        this.plugin = plugin;
        this.requestContext = requestContext;
        this.source = source;
        this.variant = variant;
    }
}
