// Stand-in for the agent library's registry of the current session.
package registry;

import app.session.EventContext;

public final class SessionRegistry {
    public static final SessionRegistry instance = new SessionRegistry();
    public volatile EventContext current;
}
