/*
 * Secure-settings verifier whose constructor only forwards the context holder, result store and
 * sender to its base class.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks secure system settings. */
public final class SecureSettingsCheck extends BaseVerifier {
    public SecureSettingsCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender) {
        super(contextHolder, store, sender);
    }
}
