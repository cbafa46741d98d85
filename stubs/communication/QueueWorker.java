// Stand-in for the agent library's beacon sender of stored events.
package communication;

import reporting.EventStore;
import timing.TimeSource;

public final class QueueWorker {
    public final EventStore eventStore;
    public final TimeSource timeSource;

    public QueueWorker(EventStore eventStore, TimeSource timeSource) {
        this.eventStore = eventStore;
        this.timeSource = timeSource;
    }
}
