// Stand-in for the security library's registration of its threat receiver and network callback.
package monitoring;

import android.content.Context;
import android.content.IntentFilter;
import app.security.check.CheckReceiver;

public final class Registration {
    public final Object context;
    public final Object connectivityManager;

    public Registration(Object context, Object connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    /** Registers the app's threat receiver for the threat action (a hidden string, empty here as on the sender's side). */
    public void register(CheckReceiver receiver) {
        ((Context) context).registerReceiver(receiver, new IntentFilter(""), Context.RECEIVER_NOT_EXPORTED);
    }
}
