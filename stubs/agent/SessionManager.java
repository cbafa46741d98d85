// Stand-in for the agent library's session manager: starts a session and makes it current.
package agent;

import app.events.AgentConfig;
import app.events.dispatch.EventDispatcher;
import app.session.EventContext;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import kotlinx.coroutines.CoroutineScope;
import registry.SessionRegistry;
import timing.SessionDataHolder;

public final class SessionManager {
    public final AgentConfig agentConfig;
    public final CoroutineScope scope;
    public final EventDispatcher processor;
    public final SessionDataHolder dataHolder;
    public final EventContext session;

    public SessionManager(AgentConfig agentConfig, CoroutineScope scope, EventDispatcher processor, SessionDataHolder dataHolder) {
        this.agentConfig = agentConfig;
        this.scope = scope;
        this.processor = processor;
        this.dataHolder = dataHolder;
        this.session = new EventContext(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE), UUID.randomUUID().toString());
        SessionRegistry.instance.current = session;
    }
}
