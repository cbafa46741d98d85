package app.dynatrace.bridge;

/** Observer of the native configuration store, held by the configuration stream's component. */
public final class ConfigurationObserver {
}
