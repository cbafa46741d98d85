package app.dynatrace.bridge;

import messaging.Messenger;
import webrequest.WebRequestApi;

/** Handler of the WebRequestApi channels, one id a channel. */
public final class WebRequestHandler implements Messenger.Handler {
    public final WebRequestApi api;
    public final int id;

    public WebRequestHandler(WebRequestApi api, int id) {
        this.api = api;
        this.id = id;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        // TODO(plugin)
    }
}
