// Stand-in for the work library's shared network callback: its lock, the registered constraints and the cached state.
package b2;

import android.net.ConnectivityManager;
import java.util.LinkedHashSet;
import java.util.Set;

public final class i_2 extends ConnectivityManager.NetworkCallback {
    public static final i_2 a = new i_2();
    public static final Object b = new Object();
    public static final Set c = new LinkedHashSet();
    public static Object d;
    public static boolean e;
}
