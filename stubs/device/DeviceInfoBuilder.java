// Stand-in for the agent library's device-information builder.
package device;

import android.content.Context;

public final class DeviceInfoBuilder {
    public Object deviceHelper;
    public Context context;
    public Object source;
    public String manufacturer;
    public String model;
    public String osVersion;
}
