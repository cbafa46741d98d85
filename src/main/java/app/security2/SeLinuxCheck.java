/*
 * SELinux-mode verifier; its constructor only forwards the context holder and sender to the base
 * class.
 */
package app.security2;

import app.security.check.ContextHolder;

/** Checks the SELinux mode. */
public final class SeLinuxCheck extends BaseVerifier {
    public SeLinuxCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
