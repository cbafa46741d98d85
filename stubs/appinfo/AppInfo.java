// Stand-in for the agent library's application information.
package appinfo;

import android.content.Context;

public final class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public static AppInfo from(Context context) {
        return new AppInfo(context.getPackageName());
    }
}
