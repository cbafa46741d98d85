// Stand-in for the security library's periodic check task: runs with the application context.
package scheduling;

import android.content.Context;

public interface PeriodicTask {
    void run(Context context);
}
