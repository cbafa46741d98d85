// Stand-in for the reporting library's network transport of one app.
package transport;

import app.security2.AppInfo;

public final class Transport {
    public final AppInfo appInfo;

    public Transport(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
