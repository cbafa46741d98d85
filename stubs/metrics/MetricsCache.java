// Stand-in for the agent library's cache of device and application metrics.
package metrics;

import device.DeviceInfoBuilder;
import profile.DeviceProfile;

public final class MetricsCache {
    public final DeviceInfoBuilder device;
    public final DeviceProfile profile;

    public MetricsCache(DeviceInfoBuilder device, DeviceProfile profile) {
        this.device = device;
        this.profile = profile;
    }
}
