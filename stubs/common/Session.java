// Stand-in for the share plugin's core: the context and, when there is one, the activity it shares from.
package common;

import android.app.Activity;
import android.content.Context;

public final class Session {
    public final Object context;
    public Object activity;

    public Session(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
