/*
 * One class with three unrelated roles, chosen by constructor: an id provider with a factory, a
 * database helper alone, or a seven-part lifecycle set. Each constructor fills only its own
 * fields, so every other field stays null, and code reading a field must know which constructor
 * made the instance.
 */
package app.security2;

import agent.SessionManager;
import android.app.Application;
import app.downloader.DownloaderPlugin;
import database.DownloadHelper;
import device.RequestContext;
import factories.Factory;
import identity.AppIdProvider;
import lifecycle.LifecycleTracker;
import reporters.ReporterSettings;
import timing.TimeSource;

/** Merged class: the request runnable initializer, the crash store over a database handle, or the lifecycle request handler, told apart by the constructor. */
public final class RequestHandler {
    /**
     * Fields are typed Object so that one class can hold all three roles; cast each to its
     * constructor's parameter type before use.
     */
    public Object appIdProvider;
    public Object factory;
    public Object helper;
    public Object timeSource;
    public Object application;
    public Object sessionManager;
    public Object plugin;
    public Object requestContext;
    public Object reporterSettings;
    public Object lifecycleTracker;

    public RequestHandler(AppIdProvider appIdProvider, Factory factory) {
        this.appIdProvider = appIdProvider;
        this.factory = factory;
    }

    /**
     * Only helper is set; the other nine fields stay null.
     */
    public RequestHandler(DownloadHelper helper) {
        this.helper = helper;
    }

    public RequestHandler(TimeSource timeSource, Application application, SessionManager sessionManager, DownloaderPlugin plugin, RequestContext requestContext, ReporterSettings reporterSettings, LifecycleTracker lifecycleTracker) {
        this.timeSource = timeSource;
        this.application = application;
        this.sessionManager = sessionManager;
        this.plugin = plugin;
        this.requestContext = requestContext;
        this.reporterSettings = reporterSettings;
        this.lifecycleTracker = lifecycleTracker;
    }
}
