// Stand-in for the monitoring agent library's AppStartApi implementation: the plugin's start-up times.
package timing;

public final class StartupTiming {
    public final int kind;
    public long startTime;
    public long duration;

    public StartupTiming(int kind) {
        this.kind = kind;
    }
}
