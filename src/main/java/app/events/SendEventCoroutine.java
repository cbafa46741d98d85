/*
 * Runs one event dispatch as a coroutine body. invoke builds a fresh instance bound to the given
 * continuation and runs its body directly. That body wraps the stored EventContext in a
 * RumContextAttributesProvider and passes it to EventDispatcher.enrichAndDispatch, together with
 * the event JSON, the timestamp and a MultiSupplier built from the MetricsCache. The body never
 * returns the suspended marker, so the dispatch finishes within invoke.
 */
package app.events;

import kotlin.jvm.functions.Function1;

import app.events.dispatch.EventDispatcher;

import app.share.plugin.MultiSupplier;

import app.session.EventContext;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import rum.attributes.RumContextAttributesProvider;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import metrics.MetricsCache;

import kotlin.ResultKt;

public final class SendEventCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Holds the timestamp given to the constructor, which is passed on as the dispatch time.
     */
    public final long data;
    public final MetricsCache logger;
    public final EventDispatcher manager;
    public final JSONObject type;
    public final EventContext value;

    public SendEventCoroutine(EventDispatcher manager, JSONObject event, long timestamp, EventContext eventContext, MetricsCache telemetrySettings, Continuation continuation) {
        super(1, continuation);
        this.manager = manager;
        this.type = event;
        this.data = timestamp;
        this.value = eventContext;
        this.logger = telemetrySettings;
    }

    @Override
    public final Object invoke(Object obj) {
        SendEventCoroutine sendEventCoroutine = new SendEventCoroutine(this.manager, this.type, this.data, this.value, this.logger, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        sendEventCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, so a failed resume never reaches the
        // dispatch.
        ResultKt.throwOnFailure(obj);
        List toplist = CollectionsKt.listOf(new RumContextAttributesProvider(this.value));
        // The label 0 and 1 paths of SessionEndCoroutine pass null in the supplier position, while
        // this path supplies a MultiSupplier; the trailing 32 is the only other difference in the
        // call.
        EventDispatcher.enrichAndDispatch(this.manager, this.type, this.data, toplist, new MultiSupplier(8, this.logger), 32);
        return Unit.INSTANCE;
    }
}
