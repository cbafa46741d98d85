package app.security.check;

import app.security2.VerifierSettings;
import handlers.IndexedHandler;
import java.util.Map;
import messaging.Messenger;
import timing.StartupTiming;

/** Handler of the channels that answer through a callback: 14 the plugin's start-up times, 16 the agent start. */
public final class StartHandler implements Messenger.Handler {
    public final int id;
    public final Object api;

    public StartHandler(int id, Object api) {
        this.id = id;
        this.api = api;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        IndexedHandler.answer(reply, () -> {
            if (id == 14) {
                return ((StartupTiming) api).getPluginStartupTimes();
            }
            ((VerifierSettings) api).start((Map) IndexedHandler.args(message).get(0));
            return null;
        });
    }
}
