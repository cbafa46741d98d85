package app.dynatrace.bridge;

import java.util.ArrayList;
import java.util.Set;
import registry.ObserverRegistry;

/** Publishes the native configuration to the observers of the configuration stream. */
public final class NativeConfigurationStore {
    public static final ObserverRegistry registry = new ObserverRegistry();
    public static volatile Object current;

    /** Registers the observer and replays the current configuration to it. */
    public static void subscribe(ConfigurationObserver observer) {
        synchronized (registry.lock) {
            ((Set) registry.observers).add(observer);
        }
        Object configuration = current;
        if (configuration != null) {
            observer.onConfiguration(configuration);
        }
    }

    public static void publish(Object configuration) {
        current = configuration;
        ArrayList<Object> observers;
        synchronized (registry.lock) {
            observers = new ArrayList<>((Set) registry.observers);
        }
        for (Object observer : observers) {
            ((ConfigurationObserver) observer).onConfiguration(configuration);
        }
    }
}
