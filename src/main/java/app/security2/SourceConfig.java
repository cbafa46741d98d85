package app.security2;

/** The SDK's source configuration: a nested source and its options. */
public final class SourceConfig {
    public final Object source;
    public final Object options;

    public SourceConfig(Object source, Object options) {
        this.source = source;
        this.options = options;
    }
}
