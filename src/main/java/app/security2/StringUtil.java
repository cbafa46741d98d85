package app.security2;

import app.security.check.ContextHolder;

/** Checks the app's strings for tampering markers. */
public final class StringUtil extends BaseVerifier {
    public StringUtil(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
