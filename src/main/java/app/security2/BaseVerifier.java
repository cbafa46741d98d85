package app.security2;

import android.content.Context;
import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** The base of every security check: its context, result store and threat sender, and the run method. */
public abstract class BaseVerifier {
    public final ContextHolder contextHolder;
    public final ResultStore store;
    public final Object sender;
    /** The native replies that stand for an error, a failure and no result. */
    public byte[] errorResponse;
    public byte[] failureResponse;
    public byte[] ignoredResponse;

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
}
