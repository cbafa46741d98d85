package app.security2;

import app.security.check.ContextHolder;

/** Check of another secure setting. */
public final class X_2 extends BaseVerifier {
    public X_2(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void u(byte[] data, byte[] key) {
    }
}
