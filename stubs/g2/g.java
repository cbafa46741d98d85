// Stand-in for the work library's cancel of one work item and the work that depends on it.
package g2;

import workmanager.WorkManagerHelper;

public final class g {
    public static void a(WorkManagerHelper workManager, String id) {
        // TODO(work)
    }
}
