package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.locks.ReentrantLock;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import timing.TimeSource;
import wrappers.Wrapper;

/** Limits how many events pass in a time window; callers hold the lock around record and accept. */
public final class EventThrottler {
    public final TimeSource timeSource;
    public final int limit;
    public final CoroutineScope scope;
    public final Wrapper contextWrapper;
    public final ReentrantLock lock = new ReentrantLock();
    public final Object history = new ArrayDeque<JSONObject>();

    public EventThrottler(TimeSource timeSource, int limit, CoroutineScope scope, Wrapper contextWrapper) {
        this.timeSource = timeSource;
        this.limit = limit;
        this.scope = scope;
        this.contextWrapper = contextWrapper;
    }

    public static Object record(Object history, JSONObject event) {
        // TODO(events)
        throw new UnsupportedOperationException("record");
    }

    public boolean accept(Object recorded) {
        // TODO(events)
        throw new UnsupportedOperationException("accept");
    }
}
