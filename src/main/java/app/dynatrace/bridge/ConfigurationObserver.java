/*
 * Forwards each configuration the store publishes to the component's sink. While the component has
 * no sink, configurations are dropped, and only the current configuration is replayed when the
 * observer subscribes.
 */
package app.dynatrace.bridge;

import app.security.check.EventStreamChannel;
import components.PluginComponent;

/** Hands each published configuration to the configuration stream's sink. */
public final class ConfigurationObserver {
    public final PluginComponent component;

    public ConfigurationObserver(PluginComponent component) {
        this.component = component;
    }

    public void onConfiguration(Object configuration) {
        Object sink = component.sink;
        if (sink != null) {
            ((EventStreamChannel.Sink) sink).success(configuration);
        }
    }
}
