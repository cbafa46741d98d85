/*
 * Immutable bundle of what the reporting client needs: the Android context, transport, app id,
 * session, app and policy configuration, and the coroutine scope it runs in.
 */
package app.security2;

import android.content.Context;
import app.policy.PolicyConfig;
import kotlinx.coroutines.CoroutineScope;
import transport.Transport;

/** The reporting client, started with its transport, session and configuration. */
public final class Initializer {
    public final Context context;
    public final Transport transport;
    public final String appId;
    public final Session session;
    public final AppConfig appConfig;
    public final PolicyConfig policyConfig;
    /**
     * The scope is supplied by the caller; this class neither creates nor cancels it.
     */
    public final CoroutineScope scope;

    public Initializer(Context context, Transport transport, String appId, Session session, AppConfig appConfig, PolicyConfig policyConfig, CoroutineScope scope) {
        this.context = context;
        this.transport = transport;
        this.appId = appId;
        this.session = session;
        this.appConfig = appConfig;
        this.policyConfig = policyConfig;
        this.scope = scope;
    }
}
