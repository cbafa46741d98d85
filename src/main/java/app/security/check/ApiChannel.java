package app.security.check;

import app.dynatrace.bridge.ApiCodec;
import messaging.Messenger;

/** A named message channel: decodes each message for its handler and encodes the handler's reply. */
public final class ApiChannel {
    public final Messenger messenger;
    public final String name;
    public final ApiCodec codec;

    /** The last argument is the engine's task queue, which the in-process messenger does not use. */
    public ApiChannel(Messenger messenger, String name, ApiCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(Messenger.Handler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage(codec.decode(message), result -> reply.reply(codec.encode(result))));
    }
}
