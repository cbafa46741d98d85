package app.security2;

import java.security.cert.X509Certificate;
import org.json.JSONException;
import org.json.JSONObject;

/** A detail field that a check writes into the report's JSON sections. */
public abstract class DownloadTask {
    public abstract void putCertificates(JSONObject sections) throws JSONException;

    /** A certificate as JSON: subject, issuer, serial number and validity. */
    public static Object describeCertificate(X509Certificate certificate) throws JSONException {
        return new JSONObject()
                .put("subject", certificate.getSubjectX500Principal().getName())
                .put("issuer", certificate.getIssuerX500Principal().getName())
                .put("serialNumber", certificate.getSerialNumber().toString(16))
                .put("notBefore", certificate.getNotBefore().getTime())
                .put("notAfter", certificate.getNotAfter().getTime());
    }
}
