// Stand-in for the monitoring agent library's AppStartApi implementation: the plugin's start-up times.
package timing;

import app.dynatrace.bridge.LongPair;
import app.events.dispatch.EventDispatcher;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupTiming {
    public final int kind;
    public long startTime;
    public long duration;

    public StartupTiming(int kind) {
        this.kind = kind;
    }

    public LongPair getPluginStartupTimes() {
        LongPair times = new LongPair();
        times.first = startTime;
        times.second = duration;
        return times;
    }

    /** The app-start event, with the plugin's start and duration, goes to the RUM agent. */
    public void forwardAppStartEvent(Map event) throws JSONException {
        JSONObject json = new JSONObject(event).put("app_start.plugin.start_time", startTime).put("app_start.plugin.duration", duration);
        if (!json.has("start_time")) {
            json.put("start_time", startTime);
        }
        EventDispatcher.instance.dispatchInSession(json, null);
    }
}
