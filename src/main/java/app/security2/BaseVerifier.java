package app.security2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import app.security.SecurityCheckTask;
import app.security.check.ContextHolder;
import app.security.check.DeviceIntegrityCheck;
import app.storage.ResultStore;
import java.security.cert.X509Certificate;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function0;
import org.json.JSONException;
import org.json.JSONObject;

/** The base of every security check: its context, result store and threat sender, and the run method. */
public abstract class BaseVerifier {
    public final ContextHolder contextHolder;
    public final ResultStore store;
    public final Object sender;
    /** The native replies that stand for an error, a failure and no result. */
    public byte[] errorResponse;
    public byte[] failureResponse;
    public byte[] ignoredResponse;
    /** Detail records of the findings, written into the threat report. */
    public final List<DownloadTask> details = new ArrayList<>();
    public final List<String> findings = new ArrayList<>();

    protected BaseVerifier(ContextHolder contextHolder, BroadcastSender sender) {
        this(contextHolder, null, sender);
    }

    protected BaseVerifier(ContextHolder contextHolder, ResultStore store, BroadcastSender sender) {
        this.contextHolder = contextHolder;
        this.store = store;
        this.sender = sender;
    }

    /** Hidden-string helper: the bytes stay as they are. */
    public static void decode(byte[] data, byte[] key) {
    }

    /**
     * Runs the check as the kind its class runs as, from no findings or details, keeps the outcome, and sends a failed
     * check's threat to the app: its name, findings and details as JSON sections. The threat action and the extras'
     * names are hidden strings, empty here as in the package scan. A check without a body here does not run.
     */
    public void scanInstallers(Context context) {
        Function0 body = body(context);
        if (body == null) {
            return;
        }
        findings.clear();
        details.clear();
        String name = getClass().getSimpleName();
        Task task = Tasks.submit(body);
        record(name, task);
        if (task.isFailed()) {
            reportFailure(name);
        }
        if (task.allowed) {
            return;
        }
        BroadcastSender broadcastSender = (BroadcastSender) sender;
        broadcastSender.history.add(name);
        JSONObject sections = new JSONObject();
        try {
            for (DownloadTask detail : details) {
                detail.putCertificates(sections);
            }
        } catch (JSONException e) {
            // The details not yet written are left out.
        }
        byte[] checkKey = {};
        BroadcastSender.decode(checkKey, new byte[]{});
        byte[] findingsKey = {};
        BroadcastSender.decode(findingsKey, new byte[]{});
        byte[] detailsKey = {};
        BroadcastSender.decode(detailsKey, new byte[]{});
        broadcastSender.reporter.report(new Intent("").putExtra(new String(checkKey, StandardCharsets.UTF_8).intern(), name)
                .putStringArrayListExtra(new String(findingsKey, StandardCharsets.UTF_8).intern(), new ArrayList<>(findings))
                .putExtra(new String(detailsKey, StandardCharsets.UTF_8).intern(), sections.toString()));
    }

    private Function0 body(Context context) {
        int kind = this instanceof TimeCheck ? 7 : this instanceof NetworkCheck ? 8 : this instanceof RegexCheck ? 9 : this instanceof StringTable ? 10 : 0;
        if (kind != 0) {
            return new SecurityCheckTask(kind, this, context);
        }
        int deviceKind = this instanceof m2.r_2 ? 14 : this instanceof DebuggerCheck ? 15 : this instanceof SecureSettingCheck ? 16 : this instanceof OtherSecureSettingCheck ? 17
                : this instanceof RootEmulatorHookCheck ? 18 : this instanceof UsbDebuggingCheck ? 19 : this instanceof InstallSourceCheck ? 20 : this instanceof AppIdentityCheck ? 13 : 0;
        return deviceKind == 0 ? null : () -> new DeviceIntegrityCheck(deviceKind, this, context).run();
    }

    /** Keeps the run's outcome in the result store, when the check has one. */
    public void record(String name, Task task) {
        if (store != null) {
            store.record(name, task.allowed);
        }
    }

    public void reportFailure(String name) {
        Log.w("SecurityCheck", "check " + name + " failed to run");
    }

    /** A finding, kept as key=value. */
    public void reportDetection(String key, String value) {
        findings.add(key + "=" + value);
    }

    public void reportError(String key, String value) {
        Log.w("SecurityCheck", "error " + key + ": " + value);
    }

    /**
     * The payload of a native reply: each byte is masked with mask, and the last one is the checksum,
     * key xor every payload byte. No reply, a bad checksum and the error answers are reported as
     * errors; the ignored answer and an empty payload give null.
     */
    public String readNativeReply(byte[] reply, byte key, byte mask, String tag) {
        if (reply == null) {
            reportError(tag, "nativeApiNullDetected");
            return null;
        }
        byte[] payload = new byte[Math.max(reply.length - 1, 0)];
        byte checksum = key;
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (reply[i] ^ mask);
            checksum ^= payload[i];
        }
        if (reply.length == 0 || (byte) (reply[reply.length - 1] ^ mask) != checksum) {
            reportError(tag, "nativeApiChecksumMismatch");
            return null;
        }
        if (Arrays.equals(payload, errorResponse) || Arrays.equals(payload, failureResponse)) {
            reportError(tag, "nativeApiError");
            return null;
        }
        if (payload.length == 0 || Arrays.equals(payload, ignoredResponse)) {
            return null;
        }
        return new String(payload, StandardCharsets.UTF_8);
    }

    /** The list for the native library: each item's UTF-8 bytes masked with mask. */
    public static Object maskForNative(String[] items, byte key, byte mask) {
        byte[][] masked = new byte[items.length][];
        for (int i = 0; i < items.length; i++) {
            byte[] bytes = items[i].getBytes(StandardCharsets.UTF_8);
            for (int j = 0; j < bytes.length; j++) {
                bytes[j] ^= mask;
            }
            masked[i] = bytes;
        }
        return masked;
    }

    /** A certificate found by the check, written under key into the threat report. */
    public void addCertificate(String key, X509Certificate certificate) {
        details.add(new CertificateListField(key, new ArrayList<>(Arrays.asList(certificate))));
    }
}
