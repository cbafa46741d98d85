package app.security2;

import android.content.Context;
import app.security.check.ContextHolder;

/** Root, emulator and hook check. */
public final class x0_2 extends BaseVerifier {
    public x0_2(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void w(byte[] data, byte[] key) {
    }

    public boolean v(String key, String[] paths, String tag, boolean all) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("v");
    }

    public boolean G() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("G");
    }

    public boolean A() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("A");
    }

    public boolean E() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("E");
    }

    public boolean F() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("F");
    }

    public boolean B() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("B");
    }

    public boolean C() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("C");
    }

    public boolean D() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("D");
    }

    public boolean z() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("z");
    }

    public boolean x(Context context) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("x");
    }
}
