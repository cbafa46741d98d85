/*
 * Holds one instance of each security check in public fields and hands them out as a single list.
 * This class sets only the seven device checks, in addDeviceChecks, and builds them from the
 * contextHolder and sender already stored, so those two fields must be assigned before that call.
 * checks() then walks the fields in a fixed order and keeps the ones that are not null.
 */
package app.registry;

import app.security.check.ContextHolder;
import app.security2.AccessibilityCheck;
import app.security2.BaseVerifier;
import app.security2.BootloaderCheck;
import app.security2.BroadcastSender;
import app.security2.CheckConfig;
import app.security2.DeviceStateCheck;
import app.security2.DisplayCheck;
import app.security2.DownloadService;
import app.security2.DynamicCheck;
import app.security2.EnvPropertyCheck;
import app.security2.FridaCheck;
import app.security2.GpuCheck;
import app.security2.IntegrityCheck;
import app.security2.NetworkCheck;
import app.security2.OverlayCheck;
import app.security2.UsbDebuggingCheck;
import app.security2.PackageVerifier;
import app.security2.PropertyCheck;
import app.security2.RegexCheck;
import app.security2.SeLinuxCheck;
import app.security2.SecureSettingsCheck;
import app.security2.SensorCheck;
import app.security2.StringTable;
import app.security2.DebuggerCheck;
import app.security2.TimeCheck;
import app.security2.InstallSourceCheck;
import app.security2.SecureSettingCheck;
import app.security2.AppIdentityCheck;
import app.security2.OtherSecureSettingCheck;
import app.security2.RootEmulatorHookCheck;
import app.storage.ResultStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The registered security checks; overlayCheck is null on a device without a keyguard. */
public final class CheckRegistry {
    /**
     * Passed by value into each check that addDeviceChecks builds, so assigning a new holder later
     * does not reach checks already built.
     */
    public ContextHolder contextHolder;
    /**
     * Passed to the device checks in the same way as contextHolder, so it must be set before
     * addDeviceChecks runs.
     */
    public BroadcastSender sender;
    public AccessibilityCheck accessibilityCheck;
    public SecureSettingsCheck secureSettingsCheck;
    public EnvPropertyCheck envPropertyCheck;
    public GpuCheck gpuCheck;
    public BootloaderCheck bootloaderCheck;
    public DynamicCheck dynamicCheck;
    public DeviceStateCheck deviceStateCheck;
    public PropertyCheck propertyCheck;
    public FridaCheck fridaCheck;
    public DebuggerCheck debugCheck;
    public OverlayCheck overlayCheck;
    public IntegrityCheck integrityCheck;
    public SeLinuxCheck seLinuxCheck;
    public StringTable stringUtil;
    public SensorCheck sensorCheck;
    public DisplayCheck displayCheck;
    public DownloadService downloadService;
    public TimeCheck timeCheck;
    public RegexCheck regexCheck;
    public NetworkCheck networkCheck;
    public PackageVerifier packageVerifier;
    public m2.r_2 vpnCheck;
    public SecureSettingCheck secureSettingCheck;
    public OtherSecureSettingCheck secureSettingCheck2;
    public RootEmulatorHookCheck rootCheck;
    public UsbDebuggingCheck usbDebuggingCheck;
    public InstallSourceCheck installSourceCheck;
    public AppIdentityCheck identityCheck;

    /** The device checks of kinds 13 to 20, from the registry's context holder and threat sender. */
    public void addDeviceChecks(ResultStore store, CheckConfig config) {
        // Each call builds fresh instances and replaces the earlier ones, and a null contextHolder
        // or sender is passed on as it is.
        vpnCheck = new m2.r_2(contextHolder, sender);
        secureSettingCheck = new SecureSettingCheck(contextHolder, sender);
        secureSettingCheck2 = new OtherSecureSettingCheck(contextHolder, sender);
        rootCheck = new RootEmulatorHookCheck(contextHolder, sender);
        usbDebuggingCheck = new UsbDebuggingCheck(contextHolder, sender);
        // Only the last two checks get the result store and config, so only their outcomes reach
        // BaseVerifier.record; the five above are built without a store.
        installSourceCheck = new InstallSourceCheck(contextHolder, store, sender, config);
        identityCheck = new AppIdentityCheck(contextHolder, store, sender, config);
    }

    /** The registered checks, without the ones the device has no part for. */
    public List<BaseVerifier> checks() {
        // A new list on each call, so a caller can change it without touching the registry's
        // fields.
        List<BaseVerifier> checks = new ArrayList<>();
        // The order here is the order of the returned list; a field not yet set, such as a device
        // check before addDeviceChecks has run, is skipped rather than added as null.
        for (BaseVerifier check : Arrays.asList(accessibilityCheck, secureSettingsCheck, envPropertyCheck, gpuCheck, bootloaderCheck, dynamicCheck,
                deviceStateCheck, propertyCheck, fridaCheck, debugCheck, overlayCheck, integrityCheck, seLinuxCheck, stringUtil, sensorCheck,
                displayCheck, downloadService, timeCheck, regexCheck, networkCheck, packageVerifier, vpnCheck, secureSettingCheck,
                secureSettingCheck2, rootCheck, usbDebuggingCheck, installSourceCheck, identityCheck)) {
            if (check != null) {
                checks.add(check);
            }
        }
        return checks;
    }
}
