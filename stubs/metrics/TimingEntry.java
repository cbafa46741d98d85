// Stand-in for the agent library's timing record: its start and, once built, its duration so far.
package metrics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimingEntry {
    public final long startTime;
    public boolean finished;

    public TimingEntry(long startTime) {
        this.startTime = startTime;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("start_time", startTime).put("duration", System.currentTimeMillis() - startTime);
    }
}
