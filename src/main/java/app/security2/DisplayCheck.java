/*
 * Display verifier that forwards its context holder and sender to the base class and keeps a
 * Kotlin Lazy of system info, computed on first access.
 */
package app.security2;

import app.security.check.ContextHolder;
import kotlin.Lazy;

/** Checks the device's displays. */
public final class DisplayCheck extends BaseVerifier {
    public final Lazy systemInfo;

    public DisplayCheck(ContextHolder contextHolder, BroadcastSender sender, Lazy systemInfo) {
        super(contextHolder, sender);
        this.systemInfo = systemInfo;
    }
}
