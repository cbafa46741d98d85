package app.tasks;

import app.events.AgentDefaults;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import timing.TimeSource;
import wrappers.Wrapper;

/**
 * Admits at most limit events in each throttle window; callers hold the lock around record and
 * accept.
 */
public final class EventThrottler {
    public final TimeSource timeSource;
    public final int limit;
    public final CoroutineScope scope;
    public final Wrapper contextWrapper;
    public final ReentrantLock lock = new ReentrantLock();
    /** One cell a recorded event, holding its arrival time by the throttler's clock. */
    public final Object history = new ArrayDeque<long[]>();

    public EventThrottler(TimeSource timeSource, int limit, CoroutineScope scope, Wrapper contextWrapper) {
        this.timeSource = timeSource;
        this.limit = limit;
        this.scope = scope;
        this.contextWrapper = contextWrapper;
    }

    /** Records the event; accept stamps its arrival and decides whether it stays. */
    public static Object record(Object history, JSONObject event) {
        long[] cell = new long[1];
        ((ArrayDeque<long[]>) history).addLast(cell);
        return cell;
    }

    public boolean accept(Object recorded) {
        ArrayDeque<long[]> arrivals = (ArrayDeque<long[]>) history;
        long now = timeSource.millisSinceEpoch();
        ((long[]) recorded)[0] = now;
        for (Iterator<long[]> it = arrivals.iterator(); it.hasNext();) {
            if (it.next()[0] <= now - AgentDefaults.THROTTLE_WINDOW_MS) {
                it.remove();
            }
        }
        if (arrivals.size() > limit) {
            arrivals.removeLastOccurrence(recorded);
            return false;
        }
        return true;
    }
}
