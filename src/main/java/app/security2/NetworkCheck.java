package app.security2;

import app.security.check.ContextHolder;

/** Checks the network connection. */
public final class NetworkCheck extends BaseVerifier {
    public NetworkCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
