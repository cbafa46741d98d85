package app.download;

import kotlin.coroutines.Continuation;

/** Processes the agent's communication events; resumes through ProcessContinuation. */
public final class EventSender {
    public Object process(Object message, Continuation continuation) {
        // TODO(plugin)
        throw new UnsupportedOperationException("process");
    }
}
