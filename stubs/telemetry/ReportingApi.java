// Stand-in for the monitoring agent library's ErrorApi (kind 23) and ThirdGenApi (kind 24) implementations.
package telemetry;

import agent.AgentContext;
import app.dynatrace.bridge.CrashReportThread;
import app.events.dispatch.EventDispatcher;
import app.security2.HttpRequest;
import app.view.ViewContext;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import statistics.SessionStatistics;

public final class ReportingApi {
    public final int kind;
    public String viewName;
    public long viewStart;

    public ReportingApi(int kind) {
        this.kind = kind;
    }

    private static AgentContext agent() {
        return AgentContext.getInstance();
    }

    public void reportErrorInAction(String key, String name, long code) {
        agent().addValue(key, name, "error", String.valueOf(code), true);
    }

    /** A top-level error line. */
    public void reportError(String name, long code) {
        agent().queue(agent().line("error", name, agent().nextId(), 0, System.currentTimeMillis(), 0, String.valueOf(code)));
    }

    /**
     * Closes the open actions, then posts the crash at once on its own thread; true when it was
     * delivered, false when the user opted out of crash reporting.
     */
    public Boolean reportCrash(String name, String reason, String stackTrace) throws InterruptedException {
        AgentContext agent = agent();
        if (agent.privacy != null && Boolean.FALSE.equals(agent.privacy.get("crashReportingOptedIn"))) {
            return false;
        }
        for (String key : new java.util.ArrayList<>(agent.actions.keySet())) {
            if (agent.actions.containsKey(key)) {
                agent.closeAction(key, true);
            }
        }
        HttpRequest request = new HttpRequest(agent.sender.url);
        ((List<String>) request.payloads).add(agent.line("crash", name, agent.nextId(), 0, System.currentTimeMillis(), 0, reason + "\n" + stackTrace));
        CrashReportThread thread = new CrashReportThread(agent.sender, agent.sender.settings, request, 0, true, System.currentTimeMillis(), 1);
        thread.start();
        thread.join(10_000L);
        return thread.result;
    }

    /** A third-generation event goes to the RUM agent, in the current session. */
    public void reportThirdGenEvent(Map event) throws JSONException {
        JSONObject json = new JSONObject(event);
        if (!json.has("start_time")) {
            json.put("start_time", System.currentTimeMillis());
        }
        EventDispatcher.instance.dispatchInSession(json, null);
    }

    /** Ends the open view, then makes this one the running agent's current view. */
    public void startView(String name) throws JSONException {
        stopView();
        viewName = name;
        viewStart = System.currentTimeMillis();
        statistics().attributes = new ViewContext(UUID.randomUUID().toString(), null, name);
    }

    /** Ends the current view with a view event to the RUM agent, in its own scope, then clears it. */
    public void stopView() throws JSONException {
        if (viewName == null) {
            return;
        }
        long now = System.currentTimeMillis();
        EventDispatcher.instance.dispatchInSession(new JSONObject().put("view.name", viewName).put("start_time", viewStart).put("duration", now - viewStart), null);
        viewName = null;
        statistics().attributes = null;
    }

    private static SessionStatistics statistics() {
        return (SessionStatistics) EventDispatcher.instance.processorOrStatistics;
    }
}
