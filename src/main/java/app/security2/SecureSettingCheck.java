package app.security2;

import app.security.check.ContextHolder;

/** Check of one secure setting. */
public final class SecureSettingCheck extends BaseVerifier {
    public SecureSettingCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void u(byte[] data, byte[] key) {
    }
}
