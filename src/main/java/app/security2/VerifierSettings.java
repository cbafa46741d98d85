package app.security2;

import agent.AgentContext;
import android.app.Application;
import android.content.Context;
import app.dynatrace.bridge.DebugFlags;
import app.dynatrace.bridge.NativeConfigurationStore;
import app.events.AgentConfig;
import app.events.AgentDefaults;
import app.events.dispatch.EventDispatcher;
import app.security.check.ContextHolder;
import config.ConfigPublisher;
import java.util.HashMap;
import java.util.Map;
import platforms.Platform;
import timing.TimeSource;

/**
 * Merged class: as the package scan's settings its config is the SDK's policy; kind 29 is the
 * monitoring plugin's SettingsApi, with the plugin binding's ContextHolder as config.
 */
public final class VerifierSettings {
    public final int kind;
    public final Object config;

    public VerifierSettings(int kind, Object config) {
        this.kind = kind;
        this.config = config;
    }

    private static AgentContext agent() {
        return AgentContext.getInstance();
    }

    /** The RUM agent that a start created, for its shutdown. */
    public static EventDispatcher rumAgent;

    /**
     * Starts beaconing and, once, the RUM agent for the configuration's application, whose event
     * processor becomes EventDispatcher.instance.
     */
    public void start(Map<String, Object> configuration) {
        ContextHolder holder = (ContextHolder) config;
        agent().start(holder.context, configuration);
        DebugFlags.enabled = Boolean.TRUE.equals(configuration.get("debug"));
        NativeConfigurationStore.publish(new HashMap<>(agent().config));
        if (EventDispatcher.instance == null && configuration.get("applicationId") != null) {
            AgentConfig agentConfig = new AgentConfig((String) configuration.get("applicationId"), (String) configuration.get("beaconUrl"),
                    AgentDefaults.THROTTLE_LIMIT, AgentDefaults.USER_INTERACTION_CAPTURE, AgentDefaults.CRASH_REPORTING, AgentDefaults.ANR_REPORTING, Platform.FLUTTER);
            Context context = holder.context;
            rumAgent = new EventDispatcher(agentConfig, new TimeSource(), null, (Application) context.getApplicationContext(), holder, new ConfigPublisher());
            EventDispatcher.instance = (EventDispatcher) rumAgent.processorOrStatistics;
        }
    }

    public void setGpsLocation(double latitude, double longitude) {
        agent().latitude = latitude;
        agent().longitude = longitude;
    }

    /** Stores the options and publishes the configuration with them. */
    public void applyPrivacyOptions(Map<String, Object> options) {
        agent().privacy = new HashMap<>(options);
        Map<String, Object> published = new HashMap<>(agent().config);
        published.putAll(options);
        NativeConfigurationStore.publish(published);
    }

    public Map<String, Object> getPrivacyOptions() {
        Map<String, Object> privacy = agent().privacy;
        return privacy != null ? privacy : new HashMap<>();
    }

    /** Later lines carry the user; a user line marks the change. */
    public void identifyUser(String user) {
        agent().user = user;
        agent().queue(agent().line("user", String.valueOf(user), agent().nextId(), 0, System.currentTimeMillis(), 0, null));
    }

    public void endVisit() {
        agent().endVisit();
    }

    public Map<String, Object> getAutoStartConfiguration() {
        return new HashMap<>(agent().config);
    }
}
