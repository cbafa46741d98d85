/*
 * Download-source verifier whose constructor only forwards its context holder and sender to the
 * base class.
 */
package app.security2;

import app.security.check.ContextHolder;

/** Checks the app's download source. */
public final class DownloadService extends BaseVerifier {
    public static final Object companion = new Object();

    public DownloadService(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
