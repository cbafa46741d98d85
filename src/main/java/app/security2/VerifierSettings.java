package app.security2;

/** Merged class: kind 29 is the SettingsApi of the monitoring plugin, with its ContextHolder as config. */
public final class VerifierSettings {
    public final int kind;
    public final Object config;

    public VerifierSettings(int kind, Object config) {
        this.kind = kind;
        this.config = config;
    }
}
