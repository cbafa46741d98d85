package app.security.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the threats the security SDK sends to the app. */
public final class CheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO(security-setup)
    }
}
