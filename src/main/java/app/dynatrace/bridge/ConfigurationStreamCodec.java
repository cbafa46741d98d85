package app.dynatrace.bridge;

/** Codec of the configuration stream: each published configuration goes to the Dart side as it is. */
public final class ConfigurationStreamCodec {
    public static final ConfigurationStreamCodec INSTANCE = new ConfigurationStreamCodec();

    public Object encodeSuccess(Object event) {
        return event;
    }
}
