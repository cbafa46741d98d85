package app.security2;

import app.security.check.ContextHolder;

/** Check of another secure setting. */
public final class OtherSecureSettingCheck extends BaseVerifier {
    public OtherSecureSettingCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void u(byte[] data, byte[] key) {
    }
}
