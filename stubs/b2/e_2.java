// Stand-in for the monitoring library's network callback.
package b2;

import android.net.ConnectivityManager;

public class e_2 extends ConnectivityManager.NetworkCallback {
}
