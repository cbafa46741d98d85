package app.security2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;
import app.security.check.ContextHolder;
import app.storage.ResultStore;
import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/** App-identity check: signature, package name and installer. */
public final class AppIdentityCheck extends BaseVerifier {
    public final ResultStore i;
    public final CheckConfig k;

    public AppIdentityCheck(ContextHolder contextHolder, ResultStore store, BroadcastSender sender, CheckConfig config) {
        super(contextHolder, store, sender);
        this.i = store;
        this.k = config;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void A(byte[] data, byte[] key) {
    }

    /** The signature's SHA-256 digest in Base64, the form of the configured digests. */
    public static String v(Signature signature) throws SignatureDigestException {
        try {
            // 2 = Base64.NO_WRAP
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), 2);
        } catch (GeneralSecurityException e) {
            throw new SignatureDigestException(e.toString());
        }
    }

    /** The signature's X.509 certificate, or null when it holds none. */
    public static X509Certificate y(Signature signature) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** From Android 9: true when the installed APK's signers, or its signing history, hold one that is not configured. */
    public boolean B(Context context) throws PackageManager.NameNotFoundException {
        SigningInfo signing = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
        if (signing == null) {
            return unknownSigner(new Signature[0]);
        }
        return unknownSigner(signing.hasMultipleSigners() ? signing.getApkContentsSigners() : signing.getSigningCertificateHistory());
    }

    /** The same before Android 9, from the APK's signatures. */
    public boolean C(Context context) throws PackageManager.NameNotFoundException {
        Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        return unknownSigner(signatures == null ? new Signature[0] : signatures);
    }

    private boolean unknownSigner(Signature[] signers) {
        if (signers.length == 0) {
            reportDetection("installSigner", "unsigned");
            return true;
        }
        for (Signature signer : signers) {
            String digest;
            try {
                digest = v(signer);
            } catch (SignatureDigestException e) {
                reportDetection("installSigner", e.getMessage());
                return true;
            }
            if (!Arrays.asList(k.d).contains(digest)) {
                reportDetection("installSigner", digest);
                return true;
            }
        }
        return false;
    }
}
