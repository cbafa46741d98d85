// Stand-in for the agent library's merged class: the event DAO, the HTTP attribute mapper, or the interaction reporter.
package reporting;

import app.events.dispatch.EventDispatcher;
import app.security2.HttpRequest;
import app.security2.RequestHandler;
import device.RequestContext;
import hardware.DeviceHelper;
import http.RetryPolicy;
import model.EventPayload;
import statistics.SessionStatistics;
import support.Holder;
import timing.TimeSource;
import wrappers.Wrapper;

public final class ReportBuilder {
    public Object database;
    public Object retryPolicy;
    public Object instances;
    public Object executionContext;
    public Object initializer;
    public Object deviceHelper;
    public Object executor;
    public Object timeSource;
    public Object statistics;
    public Object processor;
    public Object requestContext;

    public ReportBuilder(Object database) {
        this.database = database;
    }

    public ReportBuilder(RetryPolicy retryPolicy, Holder instances, Wrapper executionContext, RequestHandler initializer, DeviceHelper deviceHelper) {
        this.retryPolicy = retryPolicy;
        this.instances = instances;
        this.executionContext = executionContext;
        this.initializer = initializer;
        this.deviceHelper = deviceHelper;
    }

    public ReportBuilder(HttpRequest executor, TimeSource timeSource, SessionStatistics statistics, EventDispatcher processor, RequestContext requestContext) {
        this.executor = executor;
        this.timeSource = timeSource;
        this.statistics = statistics;
        this.processor = processor;
        this.requestContext = requestContext;
    }

    /** DAO role: stores one event row. */
    public void insert(EventPayload payload) {
        // TODO(events)
        throw new UnsupportedOperationException("insert");
    }
}
