// Stand-in for the generated channel handlers of the monitoring plugin, one id a channel.
package handlers;

import messaging.Messenger;

public final class IndexedHandler implements Messenger.Handler {
    public final int id;
    public final Object api;

    public IndexedHandler(int id, Object api) {
        this.id = id;
        this.api = api;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        // TODO(plugin)
    }
}
