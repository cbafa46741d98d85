// Stand-in for androidx.work's start-up initializer: creates the WorkManager singleton.
package androidx.work;

import android.content.Context;

import app.initializer.ListenerHolder;

import java.util.Collections;
import java.util.List;

public final class WorkManagerInitializer implements ListenerHolder {
    @Override
    public WorkManager create(Context context) {
        synchronized (WorkManagerInitializer.class) {
            if (WorkManager.instance == null) {
                // The real initializer calls WorkManager.initialize with a default Configuration
                // instead.
                WorkManager.instance = new WorkManager(context.getApplicationContext());
            }
        }
        return WorkManager.instance;
    }

    @Override
    public List dependencies() {
        return Collections.emptyList();
    }
}
