// Stand-in for the agent library's session information: the metrics cache built from the device information.
package session;

import app.downloader.DownloaderPlugin;
import device.DeviceInfoBuilder;
import kotlinx.coroutines.CoroutineScope;
import metrics.MetricsCache;
import persistence.PersistedValues;
import profile.DeviceProfile;

public final class SessionInformationProvider {
    public final PersistedValues persistedValues;
    public final DownloaderPlugin clock;
    public final CoroutineScope scope;
    public final MetricsCache metricsCache;

    public SessionInformationProvider(PersistedValues persistedValues, DownloaderPlugin clock, DeviceInfoBuilder deviceInfo, DeviceProfile profile, CoroutineScope scope) {
        this.persistedValues = persistedValues;
        this.clock = clock;
        this.scope = scope;
        this.metricsCache = new MetricsCache(deviceInfo, profile);
    }
}
