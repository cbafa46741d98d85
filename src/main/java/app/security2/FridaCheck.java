/*
 * Verifier that takes a plain Context instead of a context holder, passing null in that place to
 * the base class.
 */
package app.security2;

import android.content.Context;
import app.storage.ResultStore;

/** Checks for an instrumentation toolkit. */
public final class FridaCheck extends BaseVerifier {
    public final Context context;

    public FridaCheck(Context context, ResultStore store, BroadcastSender sender) {
        super(null, store, sender);
        this.context = context;
    }
}
