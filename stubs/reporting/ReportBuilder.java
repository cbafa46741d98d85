// Stand-in for the agent library's merged class: the event DAO, the HTTP attribute mapper, or the interaction reporter.
package reporting;

import android.content.ContentValues;
import android.database.Cursor;
import app.events.dispatch.EventDispatcher;
import app.security2.HttpRequest;
import app.security2.RequestHandler;
import device.RequestContext;
import hardware.DeviceHelper;
import http.RetryPolicy;
import model.EventPayload;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import statistics.SessionStatistics;
import storage.LocalStorage;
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

    /** DAO role: stores one event row, inside the database's close barrier. */
    public void insert(EventPayload payload) {
        LocalStorage.Database db = (LocalStorage.Database) database;
        AtomicInteger users = (AtomicInteger) db.closeGuard.activeUsers;
        users.incrementAndGet();
        try {
            ContentValues values = new ContentValues();
            values.put("json", payload.json);
            values.put("start_time", payload.startTime);
            values.put("sent", payload.sent ? 1 : 0);
            values.put("size", payload.sizeBytes);
            db.getWritableDatabase().insertOrThrow("events", null, values);
        } finally {
            users.decrementAndGet();
        }
    }

    /** DAO role: every stored event, oldest first. */
    public List<EventPayload> all() {
        LocalStorage.Database db = (LocalStorage.Database) database;
        List<EventPayload> events = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().query("events", new String[]{"id", "json", "start_time", "sent", "size"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                events.add(new EventPayload(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3) != 0, cursor.getInt(4)));
            }
        }
        return events;
    }
}
