/*
 * GPU verifier whose constructor only forwards the context holder, result store and sender to its
 * base class.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks the GPU for an emulator. */
public final class GpuCheck extends BaseVerifier {
    public GpuCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender) {
        super(contextHolder, store, sender);
    }
}
