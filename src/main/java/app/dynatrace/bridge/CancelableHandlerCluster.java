/*
 * Handles the messages of one ActionApi channel for the plugin component. The id fixed at
 * construction picks the call, and the message's argument list supplies that call's positional
 * arguments. The lambda's result, which is null for the void calls, is handed to
 * IndexedHandler.answer together with the reply.
 */
package app.dynatrace.bridge;

import components.PluginComponent;
import handlers.IndexedHandler;
import java.util.List;
import messaging.Messenger;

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
        List<?> a = IndexedHandler.args(message);
        IndexedHandler.answer(reply, () -> {
            // Ids 0 to 8 map to fixed calls, and any other id, including a negative one, cancels
            // the action named by the first argument. Only ids 1 and 2 return a value, the request
            // tag.
            switch (id) {
                case 0: api.reportEventInAction((String) a.get(0), (String) a.get(1)); return null;
                case 1: return api.getRequestTag((String) a.get(0), (String) a.get(1));
                case 2: return api.getRequestTagForInterseptor((String) a.get(0));
                case 3: api.enterAction((String) a.get(0), (String) a.get(1), (String) a.get(2)); return null;
                // Integer arguments are read through IndexedHandler.number, while id 8 reads its
                // double directly from the Number.
                case 4: api.reportErrorInAction((String) a.get(0), (String) a.get(1), IndexedHandler.number(a.get(2))); return null;
                case 5: api.leaveAction((String) a.get(0)); return null;
                case 6: api.reportStringValue((String) a.get(0), (String) a.get(1), (String) a.get(2)); return null;
                case 7: api.reportIntValue((String) a.get(0), (String) a.get(1), IndexedHandler.number(a.get(2))); return null;
                case 8: api.reportDoubleValue((String) a.get(0), (String) a.get(1), ((Number) a.get(2)).doubleValue()); return null;
                default: api.cancelAction((String) a.get(0)); return null;
            }
        });
    }
}
