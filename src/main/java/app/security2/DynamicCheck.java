/*
 * Integrity verifier that forwards its context holder, result store and sender to the base class
 * and keeps the given SourceConfig as its own field.
 */
package app.security2;

import app.security.check.ContextHolder;
import app.storage.ResultStore;

/** Checks the app's integrity against the source configuration. */
public final class DynamicCheck extends BaseVerifier {
    public final SourceConfig source;

    public DynamicCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, SourceConfig source) {
        super(contextHolder, store, sender);
        this.source = source;
    }
}
