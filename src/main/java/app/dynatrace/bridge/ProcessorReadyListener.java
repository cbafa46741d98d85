package app.dynatrace.bridge;

import app.events.dispatch.EventDispatcher;

/** Called with the event processor once it is ready. */
public interface ProcessorReadyListener {
    void f(EventDispatcher processor);
}
