// Stand-in for the agent library's device profile: device and application information.
package profile;

import appinfo.AppInfo;
import deviceinfo.DeviceInfo;

public final class DeviceProfile {
    public final DeviceInfo deviceInfo;
    public final AppInfo appInfo;
    public final boolean tablet;

    public DeviceProfile(DeviceInfo deviceInfo, AppInfo appInfo, boolean tablet) {
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.tablet = tablet;
    }
}
