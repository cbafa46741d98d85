/*
 * Routes view messages by the id given at construction and casts api to the interface that id
 * needs. Every branch hands null to IndexedHandler.answer as the result.
 */
package app.dynatrace.bridge;

import events.EventApi;
import handlers.IndexedHandler;
import java.util.List;
import messaging.Messenger;
import telemetry.ReportingApi;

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
        List<?> a = IndexedHandler.args(message);
        IndexedHandler.answer(reply, () -> {
            // The id fixes the type api must have: 0 and 1 need a ReportingApi, and any other id
            // needs an EventApi. If the two don't match, the cast fails on the first message.
            if (id == 0) {
                ((ReportingApi) api).startView((String) a.get(0));
            } else if (id == 1) {
                ((ReportingApi) api).stopView();
            } else {
                ((EventApi) api).startView((String) a.get(0));
            }
            return null;
        });
    }
}
