/*
 * Acts as a two-argument callback that, once an event is accepted, logs the event's size and hands
 * its JSON string to a coroutine launched on the dispatcher's scope. The call returns Unit at once
 * and does not wait for the launched EventTask to finish.
 */
package app.events;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.events.dispatch.EventDispatcher;

import app.tasks.EventTask;

import logging.Logger;

import kotlin.Unit;

import model.EventPayload;

public final class AcceptedEventHandler implements Function2<Object, Object, Object> {
    public final EventDispatcher manager;
    public final long timestamp;

    public AcceptedEventHandler(EventDispatcher manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object size, Object json) {
        // Unboxing throws a NullPointerException if size is null, and the cast throws a
        // ClassCastException if size is not an Integer.
        int intValue = (Integer) size;
        String sanitizedJsonString = (String) json;
        Intrinsics.checkNotNullParameter(sanitizedJsonString, "sanitizedJsonString");
        Logger.log("dtxDispatchingEvents", "event is accepted with size " + intValue + " bytes");
        // The payload gets a zero first value, the JSON, the stored timestamp, false and the size,
        // so the size logged above is the same one carried to the task.
        BuildersKt.launch(this.manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EventTask(this.manager, new EventPayload(0L, sanitizedJsonString, this.timestamp, false, intValue), null, 28));
        return Unit.INSTANCE;
    }
}
