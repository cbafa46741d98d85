package app.events;

import A7.p_2;

import B7.i_2;

import N7.A_2;

import app.events.dispatch.EventDispatcher;

import app.tasks.EventTask;

import logging.Logger;

import kotlin.Unit;

import model.EventPayload;

public final class AcceptedEventHandler implements p_2 {
    public final EventDispatcher manager;
    public final long timestamp;

    public AcceptedEventHandler(EventDispatcher manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public final Object i(Object size, Object json) {
        // Casting then unboxing means a null size throws NullPointerException before anything is
        // logged or queued.
        int intValue = (Integer) size;
        String sanitizedJsonString = (String) json;
        i_2.e(sanitizedJsonString, "sanitizedJsonString");
        Logger.log("dtxDispatchingEvents", "event is accepted with size " + intValue + " bytes");
        // The payload takes the captured timestamp, not the time of acceptance, and the reported
        // size in bytes.
        A_2.v(this.manager.scope, null, null, new EventTask(this.manager, new EventPayload(0L, sanitizedJsonString, this.timestamp, false, intValue), null, 28), 3);
        return Unit.INSTANCE;
    }
}
