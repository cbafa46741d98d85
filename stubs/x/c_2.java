// Stand-in for the core library's permission check: 0 when this process holds the permission.
package x;

import android.content.Context;
import android.os.Process;

public final class c_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
