/*
 * Mutable holder of the security SDK's shared state: the scope is fixed at construction, while the
 * callback, context holder, time source, sender and registry start null until assigned later.
 */
package app.security2;

import app.callback.ContextCallback;
import app.registry.CheckRegistry;
import app.security.check.ContextHolder;
import kotlinx.coroutines.CoroutineScope;

/** The security SDK's state, filled in by its set-up. */
public final class SecurityHolder {
    public final CoroutineScope scope;
    public ContextCallback callback;
    public ContextHolder contextHolder;
    public TimeSource timeSource;
    public BroadcastSender sender;
    public CheckRegistry registry;

    public SecurityHolder(CoroutineScope scope) {
        this.scope = scope;
    }
}
