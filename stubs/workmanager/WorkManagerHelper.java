// Stand-in for the work scheduler's implementation object: its database, configuration, schedulers and context.
package workmanager;

import android.content.Context;
import androidx.work.impl.WorkDatabase;
import java.util.List;
import runtime.IndexMixer;

public final class WorkManagerHelper {
    public final Context context;
    public final WorkDatabase workDatabase;
    public final IndexMixer mixer;
    public final List overrides;

    public WorkManagerHelper(Context context, WorkDatabase workDatabase, IndexMixer mixer, List overrides) {
        this.context = context;
        this.workDatabase = workDatabase;
        this.mixer = mixer;
        this.overrides = overrides;
    }
}
