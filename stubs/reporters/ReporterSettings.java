// Stand-in for the agent library's interaction reporter settings.
package reporters;

public final class ReporterSettings {
    public final int kind;
    public Object reporter;
    public boolean enabled;

    public ReporterSettings(int kind) {
        this.kind = kind;
    }
}
