// Stand-in for the agent library's device-information source.
package throttling;

public final class DeviceInfoSource {
    public final int kind;

    public DeviceInfoSource(int kind) {
        this.kind = kind;
    }
}
