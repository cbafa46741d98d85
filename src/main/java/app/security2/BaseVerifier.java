package app.security2;

import android.content.Context;
import android.util.Log;
import app.security.check.ContextHolder;
import app.storage.ResultStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** The base of every security check: its context, result store and threat sender, and the run method. */
public abstract class BaseVerifier {
    public final ContextHolder contextHolder;
    public final ResultStore store;
    public final Object sender;
    /** The native replies that stand for an error, a failure and no result. */
    public byte[] errorResponse;
    public byte[] failureResponse;
    public byte[] ignoredResponse;
    /** Detail records of the findings, written into the threat report. */
    public final List<DownloadTask> details = new ArrayList<>();
    public final List<String> findings = new ArrayList<>();

    protected BaseVerifier(ContextHolder contextHolder, BroadcastSender sender) {
        this(contextHolder, null, sender);
    }

    protected BaseVerifier(ContextHolder contextHolder, ResultStore store, BroadcastSender sender) {
        this.contextHolder = contextHolder;
        this.store = store;
        this.sender = sender;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void decode(byte[] data, byte[] key) {
    }

    /** Runs the check. */
    public void scanInstallers(Context context) {
        // TODO(security-checks)
    }

    /** Keeps the run's outcome in the result store, when the check has one. */
    public void record(String name, Task task) {
        if (store != null) {
            store.record(name, task.allowed);
        }
    }

    public void reportFailure(String name) {
        Log.w("SecurityCheck", "check " + name + " failed to run");
    }

    /** A finding, kept as key=value. */
    public void reportDetection(String key, String value) {
        findings.add(key + "=" + value);
    }

    public void reportError(String key, String value) {
        Log.w("SecurityCheck", "error " + key + ": " + value);
    }

    /** The payload of a native reply masked with the mask and checked with the key, or null when there is none. */
    public String readNativeReply(byte[] reply, byte key, byte mask, String tag) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("readNativeReply");
    }

    /** The list masked for the native library. */
    public static Object maskForNative(String[] items, byte key, byte mask) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("maskForNative");
    }

    public void addCertificate(String key, X509Certificate certificate) {
        // TODO(security-checks)
    }
}
