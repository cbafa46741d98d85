package app.dynatrace.bridge;

import registry.ObserverRegistry;

/** Publishes the native configuration to the observers of the configuration stream. */
public final class NativeConfigurationStore {
    public static final ObserverRegistry registry = new ObserverRegistry();
}
