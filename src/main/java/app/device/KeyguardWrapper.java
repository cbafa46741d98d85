package app.device;

import android.app.KeyguardManager;

/** Keyguard access for the device-lock check. */
public final class KeyguardWrapper {
    public final KeyguardManager keyguardManager;

    public KeyguardWrapper(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }
}
