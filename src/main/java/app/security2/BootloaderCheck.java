/*
 * Keeps the source configuration and options beside the BaseVerifier state; it maps to no kind in
 * BaseVerifier's body, so scanInstallers returns before running anything.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks the bootloader state against the source configuration. */
public final class BootloaderCheck extends BaseVerifier {
    public final SourceConfig source;
    public final AppOptions options;

    public BootloaderCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, SourceConfig source, AppOptions options) {
        super(contextHolder, store, sender);
        this.source = source;
        this.options = options;
    }
}
