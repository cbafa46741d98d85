/*
 * Install-source verifier built on a context holder, result store and sender, keeping the store
 * and a CheckConfig as fields of its own.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Install-source check. */
public final class InstallSourceCheck extends BaseVerifier {
    /**
     * The same ResultStore that was passed to the base class.
     */
    public final ResultStore i;
    public final CheckConfig k;

    public InstallSourceCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, CheckConfig config) {
        super(contextHolder, store, sender);
        this.i = store;
        this.k = config;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void v(byte[] data, byte[] key) {
    }
}
