// Stand-in for the agent library's crash and ANR reporter.
package crash;

import android.app.Application;
import app.downloader.DownloaderPlugin;
import app.events.dispatch.EventDispatcher;
import app.security2.RequestHandler;
import callbacks.CallbackFactory;
import session.SessionInformationProvider;
import timing.TimeSource;

public final class CrashReporter {
    public final CallbackFactory callbacks;
    public final RequestHandler store;
    public final TimeSource timeSource;
    public final Application application;
    public final EventDispatcher processor;
    public final DownloaderPlugin plugin;
    public final SessionInformationProvider sessionInformation;
    public final boolean crashReporting;
    public final boolean anrReporting;

    public CrashReporter(CallbackFactory callbacks, RequestHandler store, TimeSource timeSource, Application application, EventDispatcher processor, DownloaderPlugin plugin, SessionInformationProvider sessionInformation, boolean crashReporting, boolean anrReporting) {
        this.callbacks = callbacks;
        this.store = store;
        this.timeSource = timeSource;
        this.application = application;
        this.processor = processor;
        this.plugin = plugin;
        this.sessionInformation = sessionInformation;
        this.crashReporting = crashReporting;
        this.anrReporting = anrReporting;
    }
}
