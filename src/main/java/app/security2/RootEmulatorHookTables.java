package app.security2;

/**
 * Marker tables of the root, emulator and hook check. The code gives none of them, so each is kept as small
 * as the check needs: a few markers each of emulators, root tools and hooking tools.
 */
public final class RootEmulatorHookTables {
    /** Products, manufacturers, brands, devices, models, hardware and fingerprints of emulators. */
    public static final String[] a_3 = {"sdk_gphone", "vbox86p"};
    public static final String[] b = {"Genymotion"};
    public static final String[] c = {"generic"};
    public static final String[] f = {"generic", "vbox86p"};
    public static final String[] g = {"Emulator", "Android SDK built for x86"};
    public static final String[] h = {"goldfish", "ranchu"};
    public static final String[] i = {"generic/", "vbox/"};
    /** Directories of root tools. */
    public static final String[] k = {"/sbin/.magisk", "/data/adb/modules"};
    /** Paths of the su binary. */
    public static final String[] d_3 = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
    /** Packages of root managers. */
    public static final String[] packages = {"com.topjohnwu.magisk", "eu.chainfire.supersu"};
    /** Names of hooking tools, as they show in libraries, threads and sockets. */
    public static final String[] tools = {"frida", "xposed", "substrate"};
    /** Classes of hooking frameworks. */
    public static final String[] hookClasses = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};
    /** Files of hooking tools' servers. */
    public static final String[] toolFiles = {"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server"};
}
