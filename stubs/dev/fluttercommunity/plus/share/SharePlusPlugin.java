// Stand-in for the share plugin the engine attaches: answers the Dart side's "shareWithResult" call through the
// share core, and any other method as not implemented (null); the host routes its activity results to the plugin's
// result handler.
package dev.fluttercommunity.plus.share;

import android.app.Activity;
import app.share.plugin.ShareResultHandler;
import common.Session;
import embedding.EngineBinding;
import embedding.EnginePlugin;
import java.util.Map;

public final class SharePlusPlugin implements EnginePlugin {
    public static final String CHANNEL = "dev.fluttercommunity.plus/share";
    public final ShareResultHandler resultHandler = new ShareResultHandler();
    public Session session;
    /** The activity the host attaches, if any. */
    public Activity activity;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        session = new Session(binding.applicationContext, activity, resultHandler);
        binding.messenger.setMessageHandler(CHANNEL, (message, reply) -> {
            channel.Payload call = (channel.Payload) message;
            if (!"shareWithResult".equals(call.method)) {
                reply.reply(null);
                return;
            }
            Map<?, ?> args = (Map<?, ?>) call.args;
            session.share((String) args.get("text"), (String) args.get("subject"), reply::reply);
        });
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        binding.messenger.setMessageHandler(CHANNEL, null);
    }
}
