package app.dynatrace.bridge;

import messaging.Messenger;

/** Handler of the view channels: 0 and 1 start and stop a third-generation view, 2 starts a view. */
public final class CancelableSingleHandlerCluster implements Messenger.Handler {
    public final int id;
    public final Object api;

    public CancelableSingleHandlerCluster(int id, Object api) {
        this.id = id;
        this.api = api;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        // TODO(plugin)
    }
}
