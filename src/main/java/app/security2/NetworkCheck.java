package app.security2;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import app.security.check.ContextHolder;

/** Checks the network connection. */
public final class NetworkCheck extends BaseVerifier {
    public NetworkCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** True for an insecure Wi-Fi connection. */
    public boolean checkConnection(WifiInfo info) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("checkConnection");
    }

    public boolean checkConnectionLegacy(WifiInfo info, WifiManager manager) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("checkConnectionLegacy");
    }
}
