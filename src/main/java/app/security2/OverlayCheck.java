package app.security2;

import app.device.KeyguardWrapper;
import app.storage.ResultStore;

/** Checks that the device is locked with a secure keyguard. */
public final class OverlayCheck extends BaseVerifier {
    public final KeyguardWrapper keyguard;

    public OverlayCheck(KeyguardWrapper keyguard, ResultStore store, BroadcastSender sender) {
        super(null, store, sender);
        this.keyguard = keyguard;
    }
}
