// Stand-in for the agent library's session manager.
package agent;

import app.events.AgentConfig;
import app.events.dispatch.EventDispatcher;
import kotlinx.coroutines.CoroutineScope;
import timing.SessionDataHolder;

public final class SessionManager {
    public final AgentConfig agentConfig;
    public final CoroutineScope scope;
    public final EventDispatcher processor;
    public final SessionDataHolder dataHolder;

    public SessionManager(AgentConfig agentConfig, CoroutineScope scope, EventDispatcher processor, SessionDataHolder dataHolder) {
        this.agentConfig = agentConfig;
        this.scope = scope;
        this.processor = processor;
        this.dataHolder = dataHolder;
    }
}
