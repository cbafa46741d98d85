package app.security2;

import app.security.check.ContextHolder;

/** Debugger check: reports each finding. */
public final class DebuggerCheck extends BaseVerifier {
    public DebuggerCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void h(byte[] data, byte[] key) {
    }

    /** Reports one debugging finding. */
    public void v(String message) {
        reportDetection("debug", message);
    }
}
