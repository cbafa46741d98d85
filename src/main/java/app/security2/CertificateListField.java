/*
 * Turns a list of certificates into one JSON array placed in a caller-supplied object. Elements
 * are cast to X509Certificate, nulls are dropped, and each remaining certificate is rendered by
 * DownloadTask.describeCertificate.
 */
package app.security2;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CertificateListField extends DownloadTask {
    public final ArrayList certificates;
    public final String jsonKey;

    public CertificateListField(String jsonKey, ArrayList certificates) {
        this.jsonKey = jsonKey;
        this.certificates = certificates;
    }

    // Stores the non-null certificates as an array under jsonKey.
    @Override
    public final void putCertificates(JSONObject sections) throws JSONException {
        JSONArray array = new JSONArray();
        ArrayList certificates = this.certificates;
        int size = certificates.size();
        int index = 0;

        while (index < size) {
            Object item = certificates.get(index);
            index++;
            // An element that is not an X509Certificate throws ClassCastException here, before
            // anything is written to sections.
            X509Certificate cert = (X509Certificate) item;
            if (cert != null) {
                array.put(DownloadTask.describeCertificate(cert));
            }
        }

        // An empty or all-null list still writes an empty array, and put replaces any earlier
        // value under jsonKey.
        sections.put(jsonKey, array);
    }
}
