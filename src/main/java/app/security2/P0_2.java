package app.security2;

import android.content.Context;
import app.security.check.ContextHolder;

/** Device check run through its own method. */
public final class P0_2 extends BaseVerifier {
    public P0_2(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    public CheckResult E(Context context) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("E");
    }
}
