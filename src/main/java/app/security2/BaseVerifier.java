package app.security2;

import android.content.Context;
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

    public void record(String name, Task task) {
        // TODO(security-setup)
    }

    public void reportFailure(String name) {
        // TODO(security-setup)
    }

    public void reportDetection(String key, String value) {
        // TODO(security-setup)
    }

    public void reportError(String key, String value) {
        // TODO(security-setup)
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
