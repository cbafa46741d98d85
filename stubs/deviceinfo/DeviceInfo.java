// Stand-in for the agent library's device information.
package deviceinfo;

import android.content.Context;
import app.downloader.DownloaderPlugin;

public final class DeviceInfo {
    public final Context context;
    public final DownloaderPlugin clock;

    public DeviceInfo(Context context, DownloaderPlugin clock) {
        this.context = context;
        this.clock = clock;
    }
}
