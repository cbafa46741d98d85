// Stand-in for the agent library's session timer: its timing holder and the dispatcher of its events.
package timing;

public final class SessionTimer {
    public final Object timingHolder;
    public final Object eventDispatcher;

    public SessionTimer(Object timingHolder, Object eventDispatcher) {
        this.timingHolder = timingHolder;
        this.eventDispatcher = eventDispatcher;
    }
}
