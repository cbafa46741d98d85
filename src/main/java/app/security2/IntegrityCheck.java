/*
 * Device-integrity verifier; its constructor only forwards the context holder and sender to the
 * base class.
 */
package app.security2;

import app.security.check.ContextHolder;

/** Checks the device's integrity. */
public final class IntegrityCheck extends BaseVerifier {
    public IntegrityCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
