/*
 * Finishes session-related events in one of two ways, chosen by label. Labels 0 and 1 wrap the
 * EventContext in a RumContextAttributesProvider and call EventDispatcher.enrichAndDispatch; the
 * two labels differ only in the final int they pass. Any other label reads the SessionTimer's
 * current TimingEntry from its AtomicReference and marks it finished. It then adds the entry's
 * JSON to the event, or falls back to a zero-length timing, and dispatches the result within the
 * session. invoke always rebuilds an instance of the same kind with the new continuation and runs
 * its body at once, so nothing suspends.
 */
package app.events;

import kotlin.jvm.functions.Function1;

import app.events.dispatch.EventDispatcher;

import app.session.EventContext;

import holder.TimingHolder;

import java.util.List;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import metrics.TimingEntry;

import kotlin.collections.SetsKt;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import rum.attributes.RumContextAttributesProvider;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import timing.SessionTimer;

import util.ResultUtil;
import kotlin.ResultKt;

public final class SessionEndCoroutine extends SuspendLambda implements Function1<Object, Object> {
    // 0 and 1 dispatch the event with different flags, 2 finishes the session timing first
    public final int label;
    /**
     * Holds an EventDispatcher for labels 0 and 1 and a SessionTimer for label 2; invoke and
     * invokeSuspend cast it according to the label, so a mismatch fails with ClassCastException.
     */
    public final Object owner;
    public final JSONObject event;
    /**
     * Passed as the dispatch time for labels 0 and 1, and used as the fallback start_time for
     * label 2.
     */
    public final long timestamp;
    /**
     * Holds the EventContext passed in: labels 0 and 1 use it for the attributes provider, and
     * label 2 passes it to dispatchInSession.
     */
    public final EventContext startTime;

    /**
     * Only labels 0 and 1 should reach this constructor, because any other label makes invokeSuspend cast
     * owner to SessionTimer.
     */
    public SessionEndCoroutine(EventDispatcher dispatcher, JSONObject event, long timestamp, EventContext startTime, Continuation continuation, int label) {
        super(1, continuation);
        this.label = label;
        this.owner = dispatcher;
        this.event = event;
        this.timestamp = timestamp;
        this.startTime = startTime;
    }

    /**
     * Always sets label 2, so the owner and the label agree on the timing path.
     */
    public SessionEndCoroutine(SessionTimer sessionTimer, JSONObject event, EventContext startTime, long timestamp, Continuation continuation) {
        super(1, continuation);
        this.label = 2;
        this.owner = sessionTimer;
        this.event = event;
        this.startTime = startTime;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.label) {
            case 0: {
                SessionEndCoroutine coroutine = new SessionEndCoroutine((EventDispatcher) this.owner, this.event, this.timestamp, this.startTime, (Continuation) obj, 0);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                SessionEndCoroutine coroutine = new SessionEndCoroutine((EventDispatcher) this.owner, this.event, this.timestamp, this.startTime, (Continuation) obj, 1);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                // Any label other than 0 or 1 rebuilds through the SessionTimer constructor, which
                // resets the label to 2.
                SessionEndCoroutine coroutine = new SessionEndCoroutine((SessionTimer) this.owner, this.event, this.startTime, this.timestamp, (Continuation) obj);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
	        case 0 -> {
		        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
		        ResultKt.throwOnFailure(obj);
		        Object dispatcher = this.owner;
		        List toplist = CollectionsKt.listOf(new RumContextAttributesProvider(this.startTime));
		        EventDispatcher.enrichAndDispatch((EventDispatcher) dispatcher, this.event, this.timestamp, toplist, null, 48);
		        return Unit.INSTANCE;
	        }
            case 1 -> {
                CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Object dispatcher = this.owner;
                List toplist = CollectionsKt.listOf(new RumContextAttributesProvider(this.startTime));
                EventDispatcher.enrichAndDispatch((EventDispatcher) dispatcher, this.event, this.timestamp, toplist, null, 16);
                return Unit.INSTANCE;
            }
            default -> {
                try {
                    CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    SessionTimer sessionTimer = (SessionTimer) this.owner;
                    // Reads the entry that the timer's holder currently points to; it can be null,
                    // which the next check handles.
                    TimingEntry currentTiming = (TimingEntry) ((AtomicReference) ((TimingHolder) sessionTimer.timingHolder).value).get();
                    JSONObject finishAndBuild;
                    if (currentTiming != null) {
                        // The flag is set on the shared entry before toJson, so the JSON is built
                        // from an entry already marked finished, and the entry stays finished for
                        // anything else reading it through the reference.
                        currentTiming.finished = true;
                        finishAndBuild = currentTiming.toJson();
                    } else {
                        finishAndBuild = null;
                    }
                    JSONObject eventJson = this.event;
                    if (finishAndBuild != null) {
                        // Passes the event, the timing JSON and an empty set to
                        // ResultUtil.mergeInto; the same eventJson object is dispatched
                        // afterwards.
                        ResultUtil.mergeInto(eventJson, finishAndBuild, SetsKt.emptySet());
                    } else {
                        // With no timing entry, the event still gets timing fields: for example, a
                        // timestamp of 1500 yields start_time 1500 and duration 0.
                        eventJson.put("start_time", this.timestamp);
                        eventJson.put("duration", 0);
                    }
                    ((EventDispatcher) sessionTimer.eventDispatcher).dispatchInSession(eventJson, this.startTime);
                    return Unit.INSTANCE;
                } catch (Throwable thrown) {
                    // Rethrows whatever the timing path raised, checked or unchecked, without
                    // wrapping it.
                    throw sneakyThrow(thrown);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        // Declaring a RuntimeException return type lets callers write throw, so the branch needs
        // no return after it.
        throw (T) thrown;
    }
}
