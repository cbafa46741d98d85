package app.security2;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import app.security.check.ContextHolder;

/** Checks the network connection. */
public final class NetworkCheck extends BaseVerifier {
    public NetworkCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** True for an insecure Wi-Fi connection: an open or WEP network. */
    public boolean checkConnection(WifiInfo info) {
        int type = info.getCurrentSecurityType();
        boolean insecure = type == WifiInfo.SECURITY_TYPE_OPEN || type == WifiInfo.SECURITY_TYPE_WEP;
        if (insecure) {
            reportDetection("insecureWifi", String.valueOf(type));
        }
        return insecure;
    }

    /** The same before Android 12: the scan result of the connected access point offers no WPA, SAE or EAP. */
    public boolean checkConnectionLegacy(WifiInfo info, WifiManager manager) {
        for (ScanResult result : manager.getScanResults()) {
            if (result.BSSID != null && result.BSSID.equals(info.getBSSID())) {
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                boolean insecure = !capabilities.contains("WPA") && !capabilities.contains("SAE") && !capabilities.contains("EAP");
                if (insecure) {
                    reportDetection("insecureWifi", capabilities);
                }
                return insecure;
            }
        }
        return false;
    }
}
