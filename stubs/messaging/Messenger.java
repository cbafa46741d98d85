// Stand-in for the Flutter engine's binary messenger and its Dart end: messages pass in-process as objects.
package messaging;

import java.util.HashMap;

public final class Messenger {
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object result);
    }

    public final HashMap<String, Handler> handlers = new HashMap<>();
    public final HashMap<String, Handler> dartListeners = new HashMap<>();

    /** Native side: handles the messages that the Dart side sends on this channel. */
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Native to Dart, e.g. a stream event; dropped when the Dart side does not listen. */
    public void send(String channel, Object message, Reply reply) {
        Handler listener = dartListeners.get(channel);
        if (listener != null) {
            listener.onMessage(message, reply != null ? reply : result -> { });
        }
    }

    /** Dart to native, run on the caller's thread; a channel without a handler replies null. */
    public void call(String channel, Object message, Reply reply) {
        Handler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    /** Dart side: receives what the native side sends on this channel. */
    public void listen(String channel, Handler listener) {
        dartListeners.put(channel, listener);
    }
}
