// Stand-in for the Flutter engine's plugin binding: the application context and the messenger.
package embedding;

import android.content.Context;
import messaging.Messenger;

public final class EngineBinding {
    public final Context applicationContext;
    public final Messenger messenger;

    public EngineBinding(Context applicationContext, Messenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
