/*
 * Device-state verifier; its base class gets the context holder and two nulls.
 */
package app.security2;

import app.security.check.ContextHolder;

/** Checks the device state. */
public final class DeviceStateCheck extends BaseVerifier {
    public DeviceStateCheck(ContextHolder contextHolder) {
        super(contextHolder, null, null);
    }
}
