package app.security2;

import android.content.Context;
import android.content.pm.PackageManager;
import app.security.check.ContextHolder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

/** Root, emulator and hook check. */
public final class RootEmulatorHookCheck extends BaseVerifier {
    public RootEmulatorHookCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void w(byte[] data, byte[] key) {
    }

    /** Reports each of the paths that exists under key, or only the first unless all; an unreadable path is an error under tag. */
    public boolean v(String key, String[] paths, String tag, boolean all) {
        boolean found = false;
        for (String path : paths) {
            try {
                if (path != null && new File(path).exists()) {
                    reportDetection(key, path);
                    found = true;
                    if (!all) {
                        break;
                    }
                }
            } catch (SecurityException e) {
                reportError(tag, e.toString());
            }
        }
        return found;
    }

    /** A debuggable system build. */
    public boolean G() {
        return property("ro.debuggable", "1");
    }

    /** A system build without its security restrictions. */
    public boolean A() {
        return property("ro.secure", "0");
    }

    /** A hooking tool's library mapped into this process. */
    public boolean E() {
        return fileHasTool("/proc/self/maps", "toolLibrary");
    }

    /** A hooking tool's thread in this process. */
    public boolean F() {
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks != null) {
            for (File task : tasks) {
                if (fileHasTool(task.getPath() + "/comm", "toolThread")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A hooking tool's server on the device. */
    public boolean B() {
        return v("toolFile", RootEmulatorHookTables.toolFiles, "toolFile", false);
    }

    /** A hooking framework's frame on the call stack. */
    public boolean C() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            for (String name : RootEmulatorHookTables.hookClasses) {
                if (frame.getClassName().startsWith(name)) {
                    reportDetection("hookFrame", frame.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    /** A hooking tool's socket. */
    public boolean D() {
        return fileHasTool("/proc/net/unix", "toolSocket");
    }

    /** A hooking framework whose classes can be loaded. */
    public boolean z() {
        for (String name : RootEmulatorHookTables.hookClasses) {
            try {
                Class.forName(name, false, RootEmulatorHookCheck.class.getClassLoader());
                reportDetection("hookFramework", name);
                return true;
            } catch (ClassNotFoundException e) {
                // not present
            }
        }
        return false;
    }

    /** A root manager installed on the device. */
    public boolean x(Context context) {
        for (String name : RootEmulatorHookTables.packages) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                reportDetection("rootManager", name);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    private boolean property(String name, String value) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            if (value.equals(get.invoke(null, name))) {
                reportDetection("systemProperty", name + "=" + value);
                return true;
            }
        } catch (ReflectiveOperationException e) {
            reportError("systemProperty", e.toString());
        }
        return false;
    }

    private boolean fileHasTool(String path, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                for (String tool : RootEmulatorHookTables.tools) {
                    if (line.toLowerCase(Locale.ROOT).contains(tool)) {
                        reportDetection(key, line.trim());
                        return true;
                    }
                }
            }
        } catch (IOException | SecurityException e) {
            // not readable here
        }
        return false;
    }
}
