package app.security2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import app.security.check.ContextHolder;
import app.storage.ResultStore;
import java.security.cert.X509Certificate;

/** App-identity check: signature, package name and installer. */
public final class X0_2 extends BaseVerifier {
    public final ResultStore i;
    public final CheckConfig k;

    public X0_2(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, CheckConfig config) {
        super(contextHolder, store, sender);
        this.i = store;
        this.k = config;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void A(byte[] data, byte[] key) {
    }

    public static String v(Signature signature) throws O_2 {
        // TODO(security-checks)
        throw new UnsupportedOperationException("v");
    }

    public static X509Certificate y(Signature signature) {
        // TODO(security-checks)
        throw new UnsupportedOperationException("y");
    }

    public boolean B(Context context) throws PackageManager.NameNotFoundException {
        // TODO(security-checks)
        throw new UnsupportedOperationException("B");
    }

    public boolean C(Context context) throws PackageManager.NameNotFoundException {
        // TODO(security-checks)
        throw new UnsupportedOperationException("C");
    }
}
