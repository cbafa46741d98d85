// Stand-in for the reporting library's transport factory: its value is the transport for the app.
package holder;

import app.security2.AppInfo;
import transport.Transport;

public final class Wrapper {
    public final Object value;

    public Wrapper(AppInfo appInfo) {
        this.value = new Transport(appInfo);
    }
}
