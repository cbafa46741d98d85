package app.security2;

/** The SDK's options: the threat delivery policy and the settings of the package scan. */
public final class AppOptions {
    public final Object policy;
    public final Object settings;

    public AppOptions(Object policy, Object settings) {
        this.policy = policy;
        this.settings = settings;
    }
}
