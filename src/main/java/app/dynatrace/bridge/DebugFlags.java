package app.dynatrace.bridge;

/** Debug logging switch, set from the start configuration. */
public final class DebugFlags {
    public static boolean enabled;
}
