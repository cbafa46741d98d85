// Stand-in for androidx.work's WorkManager: the work scheduler singleton that start-up creates.
package androidx.work;

import android.content.Context;

import app.initializer.ComponentInitializer;

import java.util.HashSet;

public class WorkManager {
    static volatile WorkManager instance;

    /** The instance that start-up created; created through start-up when it has not run yet. */
    public static WorkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ComponentInitializer.lock) {
                if (instance == null) {
                    ComponentInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class, new HashSet());
                }
            }
        }
        return instance;
    }
}
