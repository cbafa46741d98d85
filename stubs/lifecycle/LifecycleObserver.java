// Stand-in for the agent library's process lifecycle observer.
package lifecycle;

import android.app.Application;
import reporters.ReporterSettings;

public final class LifecycleObserver {
    public final AppStartTracker appStartTracker;
    public final LifecycleTracker lifecycleTracker;
    public final ReporterSettings reporterSettings;
    public final Application application;

    public LifecycleObserver(AppStartTracker appStartTracker, LifecycleTracker lifecycleTracker, ReporterSettings reporterSettings, Application application) {
        this.appStartTracker = appStartTracker;
        this.lifecycleTracker = lifecycleTracker;
        this.reporterSettings = reporterSettings;
        this.application = application;
    }
}
