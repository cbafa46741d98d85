/*
 * Environment-property verifier whose constructor only forwards the context holder, result store
 * and sender to the base class.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks environment properties. */
public final class EnvPropertyCheck extends BaseVerifier {
    public EnvPropertyCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender) {
        super(contextHolder, store, sender);
    }
}
