// Stand-in for the monitoring agent library's singleton: the plugin-side agent state (configuration, visit,
// open user actions, request timings, beacon queue) and the network state.
package agent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.dynatrace.bridge.ActionRecord;
import app.dynatrace.bridge.ActionRegistry;
import app.dynatrace.bridge.ActionSegment;
import app.dynatrace.bridge.CalloutTable;
import app.dynatrace.bridge.EventRecord;
import app.dynatrace.bridge.EventSender;
import app.dynatrace.bridge.TimingKey;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class AgentContext {
    public static final String TAG = "dtxAgent";
    /** The header that carries a request tag. */
    public static final String REQUEST_TAG_HEADER = "x-request-tag";
    private static final AgentContext INSTANCE = new AgentContext();

    public Context context;
    public EventSender sender;
    public String applicationId;
    public final CalloutTable callouts = new CalloutTable();
    /** Open actions by the Dart side's key. */
    public final Map<String, ActionSegment> actions = new HashMap<>();
    /** Web-request timings by request tag. */
    public final Map<String, TimingKey> timings = new HashMap<>();
    public Map<String, Object> config = new HashMap<>();
    public Map<String, Object> privacy;
    public String user;
    public String view;
    public Double latitude;
    public Double longitude;
    public long visitId = 1;
    private long lastId;
    private long requestSequence;

    public static AgentContext getInstance() {
        return INSTANCE;
    }

    /** Null before the agent has a context. */
    public NetworkInfo getActiveNetworkInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Starts beaconing to the configuration's beaconUrl for its applicationId. */
    public synchronized void start(Context context, Map<String, Object> config) {
        if (sender != null) {
            sender.stop();
        }
        this.context = context;
        this.config = new HashMap<>(config);
        this.applicationId = (String) config.get("applicationId");
        this.sender = new EventSender(config.get("beaconUrl") + "?app=" + encode(applicationId));
        sender.start();
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /** One beacon line of k=v pairs; the visit, user, GPS and view ride along, and pa is never the first key. */
    public String line(String kind, String name, long id, long parentId, long start, long duration, String value) {
        StringBuilder line = new StringBuilder("et=").append(kind).append("&na=").append(encode(name)).append("&id=").append(id)
                .append("&pa=").append(parentId).append("&t0=").append(start).append("&t1=").append(duration);
        if (value != null) {
            line.append("&vl=").append(encode(value));
        }
        line.append("&vi=").append(visitId);
        if (user != null) {
            line.append("&us=").append(encode(user));
        }
        if (latitude != null) {
            line.append("&gp=").append(latitude).append(',').append(longitude);
        }
        if (view != null) {
            line.append("&vw=").append(encode(view));
        }
        return line.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void queue(String line) {
        if (sender != null) {
            sender.add(line);
        }
    }

    public synchronized ActionSegment enterAction(String name, String key, String parentKey) {
        ActionSegment parent = parentKey == null ? null : actions.get(parentKey);
        ActionSegment action = new ActionSegment();
        action.name = name;
        action.id = nextId();
        action.parentId = parent == null ? 0 : parent.id;
        action.startTime = System.currentTimeMillis();
        actions.put(key, action);
        ((Vector) ActionRegistry.actions.get()).add(action);
        callouts.updateBaseTime(action.startTime);
        callouts.initTimeoutIfEmpty();
        callouts.addSegment(action);
        return action;
    }

    public synchronized ActionSegment action(String key) {
        ActionSegment action = actions.get(key);
        if (action == null) {
            throw new IllegalArgumentException("no open action " + key);
        }
        return action;
    }

    /** Closes the action, its open children first; a left action queues its records and itself, a cancelled one nothing. */
    public synchronized void closeAction(String key, boolean leave) {
        ActionSegment action = action(key);
        for (Map.Entry<String, ActionSegment> child : new ArrayList<>(actions.entrySet())) {
            if (child.getValue().parentId == action.id) {
                closeAction(child.getKey(), leave);
            }
        }
        actions.remove(key);
        action.finished = true;
        action.endTime = System.currentTimeMillis();
        callouts.removeSegment(action);
        ActionRegistry.clearFinished();
        if (!leave) {
            return;
        }
        for (Object record : action.records) {
            if (record instanceof ActionRecord) {
                ActionRecord value = (ActionRecord) record;
                queue(line(value.type, value.name, nextId(), action.id, action.startTime, value.duration, value.value));
            } else {
                EventRecord event = (EventRecord) record;
                queue(line(event.category, event.eventName, nextId(), action.id, event.timestamp, 0, null));
            }
        }
        queue(line("action", action.name, action.id, action.parentId, action.startTime, action.endTime - action.startTime, null));
    }

    public synchronized void addValue(String key, String name, String type, String value, boolean error) {
        ActionSegment action = action(key);
        ActionRecord record = new ActionRecord();
        record.name = name;
        record.type = type;
        record.actionId = key;
        record.value = value;
        record.flag = error;
        record.duration = System.currentTimeMillis() - action.startTime;
        action.records.add(record);
    }

    public synchronized void addEvent(String key, String name) {
        EventRecord record = new EventRecord();
        record.eventName = name;
        record.category = "event";
        record.actionId = key;
        record.enabled = true;
        record.timestamp = System.currentTimeMillis();
        action(key).records.add(record);
    }

    /** appId_visit_action_sequence: ties a request to its action. */
    public synchronized String requestTag(ActionSegment action) {
        return applicationId + "_" + visitId + "_" + action.id + "_" + (++requestSequence);
    }

    /** Closes every open action, sends what is queued and starts a new visit. */
    public synchronized void endVisit() {
        for (String key : new ArrayList<>(actions.keySet())) {
            if (actions.containsKey(key)) {
                closeAction(key, true);
            }
        }
        if (sender != null) {
            sender.flush();
        }
        callouts.clear();
        visitId++;
    }
}
