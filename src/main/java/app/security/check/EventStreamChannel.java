package app.security.check;

import app.dynatrace.bridge.ConfigurationStreamCodec;
import java.util.Arrays;
import java.util.List;
import messaging.Messenger;
import streams.StreamAdapter;

/** A named event stream: the Dart side sends ["listen", args] or ["cancel", args]; events go back through a Sink. */
public final class EventStreamChannel {
    public final Messenger messenger;
    public final String name;
    public final ConfigurationStreamCodec codec;

    /** The last argument stands for the engine's task queue, which the in-process messenger does not use. */
    public EventStreamChannel(Messenger messenger, String name, ConfigurationStreamCodec codec, int taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public final class Sink {
        public void success(Object event) {
            messenger.send(name, codec.encodeSuccess(event), null);
        }
    }

    public void setStreamHandler(StreamAdapter adapter) {
        messenger.setMessageHandler(name, (message, reply) -> {
            List<?> call = (List<?>) message;
            if ("listen".equals(call.get(0))) {
                adapter.onListen(call.get(1), new Sink());
            } else {
                adapter.onCancel(call.get(1));
            }
            reply.reply(Arrays.asList((Object) null));
        });
    }
}
