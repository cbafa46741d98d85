// Stand-in for the agent library's lookup of the current session; empty when there is none.
package timing;

import app.session.EventContext;
import registry.SessionRegistry;

public final class Closer {
    public static EventContext currentSession(SessionRegistry registry) {
        EventContext current = registry.current;
        return current != null ? current : EventContext.empty;
    }
}
