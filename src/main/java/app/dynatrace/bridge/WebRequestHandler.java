/*
 * Serves the two WebRequestApi channels. An id of 0 given at construction starts a request timing,
 * and any other id stops one. The reply carries null.
 */
package app.dynatrace.bridge;

import handlers.IndexedHandler;
import java.util.List;
import messaging.Messenger;
import webrequest.WebRequestApi;

/** Handler of the WebRequestApi channels: 0 starts a timing, 1 stops it. */
public final class WebRequestHandler implements Messenger.Handler {
    public final WebRequestApi api;
    public final int id;

    public WebRequestHandler(WebRequestApi api, int id) {
        this.api = api;
        this.id = id;
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        List<?> a = IndexedHandler.args(message);
        IndexedHandler.answer(reply, () -> {
            if (id == 0) {
                api.startWebRequestTiming((String) a.get(0), (String) a.get(1));
            } else {
                // Arguments are positional: two strings, a number, a string, then two more
                // numbers. The numbers are read through IndexedHandler.number.
                api.stopWebRequestTiming((String) a.get(0), (String) a.get(1), IndexedHandler.number(a.get(2)), (String) a.get(3),
                        IndexedHandler.number(a.get(4)), IndexedHandler.number(a.get(5)));
            }
            return null;
        });
    }
}
