/*
 * System-property verifier that forwards its context holder and sender to the base class and also
 * keeps a raw Context and the app's options.
 */
package app.security2;

import android.content.Context;
import app.security.check.ContextHolder;

/** Checks system properties. */
public final class PropertyCheck extends BaseVerifier {
    public final Context context;
    public final AppOptions options;

    public PropertyCheck(ContextHolder contextHolder, BroadcastSender sender, Context context, AppOptions options) {
        super(contextHolder, sender);
        this.context = context;
        this.options = options;
    }
}
