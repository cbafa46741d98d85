/*
 * Adds a system provider to the BaseVerifier state; this class maps to no kind in BaseVerifier's
 * body, so scanInstallers returns without running it.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks the enabled accessibility services. */
public final class AccessibilityCheck extends BaseVerifier {
    public final SystemProvider provider;

    public AccessibilityCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, SystemProvider provider) {
        super(contextHolder, store, sender);
        this.provider = provider;
    }
}
