package app.security2;

import app.security.check.ContextHolder;

/** Checks for an attached debugger. */
public final class DebugCheck extends BaseVerifier {
    public DebugCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
