package app.security2;

import android.content.Context;
import android.provider.Settings;
import app.security.check.ContextHolder;

/** Device check run through its own method: USB debugging. The code gives no rule for it; this one is kept that small. */
public final class UsbDebuggingCheck extends BaseVerifier {
    public UsbDebuggingCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Fails the first part when USB debugging is on. */
    public CheckResult E(Context context) {
        boolean adb = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        if (adb) {
            reportDetection("adbEnabled", "1");
        }
        return new CheckResult(!adb, true, true);
    }
}
