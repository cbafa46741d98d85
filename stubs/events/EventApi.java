// Stand-in for the monitoring agent library's EventApi (kind 23) and ViewApi (kind 24) implementations.
package events;

import agent.AgentContext;
import java.util.Map;
import org.json.JSONObject;

public final class EventApi {
    public final int kind;

    public EventApi(int kind) {
        this.kind = kind;
    }

    private static AgentContext agent() {
        return AgentContext.getInstance();
    }

    /** A business event line with its attributes as JSON. */
    public void sendBizEvent(String type, Map attributes) {
        agent().queue(agent().line("biz", type, agent().nextId(), 0, System.currentTimeMillis(), 0, new JSONObject(attributes).toString()));
    }

    public void reportEventInAction(String key, String name) {
        agent().addEvent(key, name);
    }

    /** Later lines carry the view; a view line marks its start. */
    public void startView(String name) {
        agent().view = name;
        agent().queue(agent().line("view", name, agent().nextId(), 0, System.currentTimeMillis(), 0, null));
    }
}
