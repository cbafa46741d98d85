package app.events;

import A7.l_2;

import app.events.dispatch.EventDispatcher;

import app.share.plugin.MultiSupplier;

import context.EventContext;

import java.util.List;

import lists.ListUtils;

import m7.u_2;

import org.json.JSONObject;

import q7.c_2;

import r7.a_2;

import rum.attributes.RumContextAttributesProvider;

import s7.g;

import telemetry.settings.TelemetrySettings;

import util.ResultUtil;

public final class SendEventCoroutine extends g implements l_2 {
    public final long data;
    public final TelemetrySettings logger;
    public final EventDispatcher manager;
    public final JSONObject type;
    public final EventContext value;

    public SendEventCoroutine(EventDispatcher manager, JSONObject event, long timestamp, EventContext eventContext, TelemetrySettings telemetrySettings, c_2 continuation) {
        super(1, continuation);
        this.manager = manager;
        this.type = event;
        this.data = timestamp;
        this.value = eventContext;
        this.logger = telemetrySettings;
    }

    @Override
    public final Object b(Object obj) {
        // A new instance per continuation. The original's fields are reused, not copied.
        SendEventCoroutine sendEventCoroutine = new SendEventCoroutine(this.manager, this.type, this.data, this.value, this.logger, (c_2) obj);
        u_2 unit = u_2.a;
        sendEventCoroutine.p(unit);
        return unit;
    }

    @Override
    public final Object p(Object obj) {
        a_2 suspendState = a_2.COROUTINE_SUSPENDED;
        ResultUtil.throwOnFailure(obj);
        List toplist = ListUtils.listOf(new RumContextAttributesProvider(this.value));
        // Unlike SessionEndCoroutine, this passes a MultiSupplier built from the telemetry
        // settings, with flag 32. The context is wrapped as a one-element provider list.
        EventDispatcher.enrichAndDispatch(this.manager, this.type, this.data, toplist, new MultiSupplier(8, this.logger), 32);
        return u_2.a;
    }
}
