package app.security2;

import android.content.Context;
import android.content.Intent;
import app.delivery.DeliveryPolicy;
import java.util.Collection;
import java.util.LinkedHashSet;

/** Sends the threats the checks find to the app, and keeps the ones already sent. */
public final class BroadcastSender {
    /** Delivers one threat Intent. */
    public final class Reporter {
        public void report(Intent intent) {
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
        }
    }

    public final Context context;
    public final DeliveryPolicy policy;
    public final TimeSource timeSource;
    public final Collection<String> history = new LinkedHashSet<>();
    public final Reporter reporter = new Reporter();

    public BroadcastSender(Context context, DeliveryPolicy policy, TimeSource timeSource) {
        this.context = context;
        this.policy = policy;
        this.timeSource = timeSource;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void decode(byte[] data, byte[] key) {
    }
}
