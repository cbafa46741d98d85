package app.dynatrace.bridge;

import messaging.Messenger;
import components.PluginComponent;

/** Handler of the ActionApi channels, one id a channel. */
public final class CancelableHandlerCluster implements Messenger.Handler {
    public final PluginComponent api;
    public final int id;

    public CancelableHandlerCluster(PluginComponent api, int id) {
        this.api = api;
        this.id = id;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        // TODO(plugin)
    }
}
