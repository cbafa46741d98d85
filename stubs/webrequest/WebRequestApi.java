// Stand-in for the monitoring agent library's WebRequestApi implementation: request timings by request tag.
package webrequest;

import agent.AgentContext;
import app.dynatrace.bridge.TimingKey;

public final class WebRequestApi {
    public final int kind;

    public WebRequestApi(int kind) {
        this.kind = kind;
    }

    public void startWebRequestTiming(String requestTag, String url) {
        TimingKey timing = new TimingKey();
        timing.requestTag = requestTag;
        timing.startTime = System.currentTimeMillis();
        timing.endTime = timing.startTime;
        synchronized (AgentContext.getInstance()) {
            AgentContext.getInstance().timings.put(requestTag, timing);
        }
    }

    /** A web-request line under the tag's action: the response code and the sizes sent and received. */
    public void stopWebRequestTiming(String requestTag, String url, long responseCode, String responseMessage, long requestSize, long responseSize) {
        AgentContext agent = AgentContext.getInstance();
        String[] parts = requestTag.split("_");
        long actionId = Long.parseLong(parts[parts.length - 2]);
        TimingKey timing;
        synchronized (agent) {
            timing = agent.timings.remove(requestTag);
        }
        if (timing == null) {
            throw new IllegalArgumentException("no timing for " + requestTag);
        }
        timing.endTime = System.currentTimeMillis();
        agent.queue(agent.line("webrequest", url, agent.nextId(), actionId, timing.startTime, timing.endTime - timing.startTime, String.valueOf(responseCode))
                + "&bs=" + requestSize + "&br=" + responseSize);
    }
}
