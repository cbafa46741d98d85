// Stand-in for the monitoring agent library's ActionApi implementation (kind 24) and configuration-stream component (kind 25).
package components;

import agent.AgentContext;
import app.dynatrace.bridge.ActionRegistry;
import app.dynatrace.bridge.ActionSegment;
import app.dynatrace.bridge.ConfigurationObserver;
import app.dynatrace.bridge.NativeConfigurationStore;
import app.dynatrace.bridge.StringPair;
import java.util.Set;
import java.util.Vector;

public final class PluginComponent {
    public final int kind;
    public Object observer;
    public Object sink;

    public PluginComponent(int kind) {
        this.kind = kind;
    }

    private static AgentContext agent() {
        return AgentContext.getInstance();
    }

    public void enterAction(String name, String key, String parentKey) {
        agent().enterAction(name, key, parentKey);
    }

    public void leaveAction(String key) {
        agent().closeAction(key, true);
    }

    public void cancelAction(String key) {
        agent().closeAction(key, false);
    }

    public void reportStringValue(String key, String name, String value) {
        agent().addValue(key, name, "string", value, false);
    }

    public void reportIntValue(String key, String name, long value) {
        agent().addValue(key, name, "int", String.valueOf(value), false);
    }

    public void reportDoubleValue(String key, String name, double value) {
        agent().addValue(key, name, "double", String.valueOf(value), false);
    }

    public void reportEventInAction(String key, String name) {
        agent().addEvent(key, name);
    }

    public void reportErrorInAction(String key, String name, long code) {
        agent().addValue(key, name, "error", String.valueOf(code), true);
    }

    public String getRequestTag(String key, String url) {
        return agent().requestTag(agent().action(key));
    }

    /** Tags the request with the innermost open action, opening one named after the url when there is none. */
    public StringPair getRequestTagForInterseptor(String url) {
        Vector open = (Vector) ActionRegistry.actions.get();
        ActionSegment action = open.isEmpty() ? agent().enterAction(url, url, null) : (ActionSegment) open.lastElement();
        return new StringPair(AgentContext.REQUEST_TAG_HEADER, agent().requestTag(action));
    }

    public void flushEvents() {
        agent().sender.flush();
    }

    public void onListen(Object arguments, Object sink) {
        this.sink = sink;
        ConfigurationObserver configurationObserver = new ConfigurationObserver(this);
        this.observer = configurationObserver;
        NativeConfigurationStore.subscribe(configurationObserver);
    }

    public void onCancel(Object arguments) {
        synchronized (NativeConfigurationStore.registry.lock) {
            ((Set) NativeConfigurationStore.registry.observers).remove(observer);
        }
        sink = null;
    }
}
