// Stand-in for the monitoring agent library's singleton: the application context and the network state.
package agent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AgentContext {
    public static final String TAG = "dtxAgent";
    private static final AgentContext INSTANCE = new AgentContext();
    public Context context;

    public static AgentContext getInstance() {
        return INSTANCE;
    }

    /** Null before the agent has a context. */
    public NetworkInfo getActiveNetworkInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
