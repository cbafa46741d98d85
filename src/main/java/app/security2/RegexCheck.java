package app.security2;

import android.content.Context;
import app.security.check.ContextHolder;

/** Checks the app's environment with patterns. */
public final class RegexCheck extends BaseVerifier {
    public final Context context;

    public RegexCheck(ContextHolder contextHolder, BroadcastSender sender, Context context) {
        super(contextHolder, sender);
        this.context = context;
    }

    public static Object check(RegexCheck check, Context context) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("check");
    }
}
