// Stand-in for the reporting library's environment: the app and device information read from the context.
package env;

import android.content.Context;
import android.os.Build;
import app.security2.AppInfo;
import app.security2.DeviceInfo;

public final class AppEnv {
    public final Object info;
    public final Object device;

    public AppEnv(Context context) {
        this.info = new AppInfo(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), new AppInfo.Details(context.getPackageName()));
        this.device = new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }
}
