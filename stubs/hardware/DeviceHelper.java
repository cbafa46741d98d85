// Stand-in for the agent library's device helper; as a database's close guard it holds the close barrier.
package hardware;

import android.app.Application;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceHelper {
    public final Application application;
    public final CoroutineScope scope;
    public final Object closed = new AtomicBoolean(false);
    public final Object activeUsers = new AtomicInteger(0);
    public Object closeAction;

    public DeviceHelper(Application application, CoroutineScope scope) {
        this.application = application;
        this.scope = scope;
    }
}
