// Stand-in for the share plugin's core: shares text through the system chooser from the activity, or from the
// context when no activity is attached; with a result, the chosen target goes to the caller's callback (without an
// activity no target is known, and the caller is answered at once).
package common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import app.share.plugin.ObjectFactory;
import app.share.plugin.ShareResultHandler;
import channel.Callback;
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Session {
    public static final int REQUEST_CODE = 22643;
    public final Object context;
    public Object activity;
    public final ShareResultHandler handler;

    public Session(Context context, Activity activity, ShareResultHandler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    public void share(String text, String subject, Callback callback) {
        Context context = (Context) this.context;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Integer) new ObjectFactory(0).invoke();
        PendingIntent chosen = PendingIntent.getBroadcast(context, 0, new Intent(context, SharePlusPendingIntent.class), flags);
        Intent chooser = Intent.createChooser(send, null, chosen.getIntentSender());
        if (callback != null) {
            handler.callback = callback;
            handler.completed = new AtomicBoolean(false);
            SharePlusPendingIntent.result = "";
        }
        if (activity != null) {
            ((Activity) activity).startActivityForResult(chooser, REQUEST_CODE);
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // No activity result comes back without an activity: the caller is answered at once, with no target.
            if (callback != null) {
                handler.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        }
    }
}
