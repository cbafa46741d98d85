/*
 * Implements many callback interfaces in one class, where the constructor's kind picks which body
 * runs and owner and argument are cast to the types that body expects. A mismatched kind, owner or
 * argument fails with ClassCastException at the first cast. The CheckBody bodies read platform
 * state (debugger and tracing status, secure settings, build properties, VPN transport, install
 * source, package name and signing certificate), report each finding through the owner checker,
 * and return a CheckResult of three flags, each true when its group found nothing. The other
 * bodies load and delete stored events, build track lists, wrap a component factory in a trace
 * section, drop a pending key under a lock, and turn a finished web request into an event. Only d,
 * g, k and run branch on kind; the rest rely on the casts alone.
 */
package app.security.check

import B0.j0_2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.os.Debug
import android.os.Trace
import android.provider.Settings
import android.util.Base64

import app.dynatrace.bridge.LibraryVersionExtractor
import app.dynatrace.bridge.ParsedUrl

import com.aheaditec.talsec_security.security.Natives
import com.google.firebase.FirebaseCommonRegistrar

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import app.security2.PropertyEntry
import app.security2.ResultKey
import app.security2.UsbDebuggingCheck
import app.security2.InstallSourceCheck
import app.security2.AppIdentityCheck
import app.security2.CheckBody
import app.security2.BaseVerifier
import app.security2.RootEmulatorHookTables
import app.security2.RootEmulatorHookCheck

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback implementation; [kind] selects which body runs for [owner] and [argument].
 * Encoded strings are decoded in place by the owning checker's static helper before use.
 */
class DeviceIntegrityCheck(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) :
    G4.d_2,
    G4.a_2,
    i5.e_2,
    E0.o_2,
    u.j,
    j4.b_2,
    i4.f_2,
    h0.i_2,
    h0.h_2,
    CheckBody,
    app.dynatrace.bridge.ProcessorReadyListener {

    /**
     * Combines three debugger signals: an attached debugger, the debuggable manifest flag, and a
     * positive number on the prefixed line of a status file. Each hit is passed to checker.v as
     * its own message before the result is built. The result is (neither attached nor debuggable,
     * not traced, true), so the third field is fixed.
     */
    private fun runDebuggerCheck(): app.security2.CheckResult {
        val checker = owner as app.security2.DebuggerCheck
        val context = argument as Context
        val charset = StandardCharsets.UTF_8
        val attached: Boolean
        if (Debug.isDebuggerConnected()) {
            val message = byteArrayOf()
            app.security2.DebuggerCheck.h(message, byteArrayOf())
            checker.v(String(message, charset).intern())
            attached = true
        } else {
            attached = false
        }
        val debuggable: Boolean
        // 2 = ApplicationInfo.FLAG_DEBUGGABLE
        if ((context.applicationInfo.flags and 2) != 0) {
            val message = byteArrayOf()
            app.security2.DebuggerCheck.h(message, byteArrayOf())
            checker.v(String(message, charset).intern())
            debuggable = true
        } else {
            debuggable = false
        }
        // Either signal alone sets the first result field false; both are computed first, so both
        // messages can be sent in one run.
        val flagged = debuggable or attached
        val prefixBytes = byteArrayOf()
        app.security2.DebuggerCheck.h(prefixBytes, byteArrayOf())
        // The prefix is matched against the start of each status line, ignoring case.
        val prefix = String(prefixBytes, charset).intern()
        var traced = false
        try {
            val pathBytes = byteArrayOf()
            app.security2.DebuggerCheck.h(pathBytes, byteArrayOf())
            val path = String(pathBytes, charset).intern()
            val stream = FileInputStream(path)
            val reader = InputStreamReader(stream)
            // use closes the reader, and through it the file stream, even when parsing throws. The
            // buffer holds 1000 characters.
            traced = BufferedReader(reader, 1000).use { lines ->
                var line = lines.readLine()
                // Skips every line no longer than the prefix or not starting with it, so a line
                // equal in length to the prefix never matches because no value could follow it.
                // End of file leaves line null.
                while (line != null &&
                    (line.length <= prefix.length || !line.substring(0, prefix.length).equals(prefix, ignoreCase = true))
                ) {
                    line = lines.readLine()
                }
                // The value starts one character past the prefix, skipping a single separator, and
                // is trimmed. Integer.decode also accepts 0x hex and leading-zero octal. For a
                // 9-character prefix the value is read from index 10, so " 1234" gives 1234 > 0
                // and counts as traced, while "0" does not. A NumberFormatException escapes use,
                // skips the assignment and leaves traced false.
                if (line != null && Integer.decode(line.substring(prefix.length + 1).trim()) > 0) {
                    val message = byteArrayOf()
                    app.security2.DebuggerCheck.h(message, byteArrayOf())
                    checker.v(String(message, charset).intern())
                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            // An unreadable status file counts as not traced.
        }
        // The first field is false when either debugger signal fired; the second is false only
        // when the status value was positive.
        return app.security2.CheckResult(!flagged, !traced, true)
    }

    /**
     * Reads one integer secure setting, defaulting to 0 when it is absent. Only the exact value 1
     * counts as a detection, so 0, 2 or a failed read all pass. A detection is reported as a
     * key/value pair, and the result is (not detected, true, true).
     */
    private fun runSecureSettingCheck(): app.security2.CheckResult {
        val checker: BaseVerifier = owner as app.security2.SecureSettingCheck
        val context = argument as Context
        val charset = StandardCharsets.UTF_8
        var detected = false
        var value = 0
        try {
            val contentResolver = context.contentResolver
            val nameBytes = byteArrayOf()
            app.security2.SecureSettingCheck.u(nameBytes, byteArrayOf())
            value = Settings.Secure.getInt(contentResolver, String(nameBytes, charset).intern(), 0)
        } catch (e: Exception) {
            // Setting unavailable: treated as 0.
        }
        // A value of 1 reports a pair whose key and value are both decoded through
        // SecureSettingCheck.u.
        if (value == 1) {
            val keyBytes = byteArrayOf()
            app.security2.SecureSettingCheck.u(keyBytes, byteArrayOf())
            val key = String(keyBytes, charset).intern()
            val valueBytes = byteArrayOf()
            app.security2.SecureSettingCheck.u(valueBytes, byteArrayOf())
            checker.reportDetection(key, String(valueBytes, charset).intern())
            detected = true
        }
        return app.security2.CheckResult(!detected, true, true)
    }

    /**
     * Follows the same steps as runSecureSettingCheck, but all its strings are decoded through
     * OtherSecureSettingCheck.u. Only the exact value 1 counts, and any read failure leaves the
     * value at 0.
     */
    private fun runOtherSecureSettingCheck(): app.security2.CheckResult {
        val checker: BaseVerifier = owner as app.security2.OtherSecureSettingCheck
        val context = argument as Context
        val charset = StandardCharsets.UTF_8
        var detected = false
        var value = 0
        try {
            val contentResolver = context.contentResolver
            val nameBytes = byteArrayOf()
            app.security2.OtherSecureSettingCheck.u(nameBytes, byteArrayOf())
            value = Settings.Secure.getInt(contentResolver, String(nameBytes, charset).intern(), 0)
        } catch (e: Exception) {
            // Setting unavailable: treated as 0.
        }
        if (value == 1) {
            val keyBytes = byteArrayOf()
            app.security2.OtherSecureSettingCheck.u(keyBytes, byteArrayOf())
            val key = String(keyBytes, charset).intern()
            val valueBytes = byteArrayOf()
            app.security2.OtherSecureSettingCheck.u(valueBytes, byteArrayOf())
            checker.reportDetection(key, String(valueBytes, charset).intern())
            detected = true
        }
        return app.security2.CheckResult(!detected, true, true)
    }

    /**
     * Runs device, root and hook probes and folds them into three groups. Build fields and the
     * directory table feed the first group together with the property list, board, bootloader,
     * serial, the two path probes and checker.G and A. checker.x(context) alone feeds the second
     * group, and checker.z with E, F, B, C and D feeds the third. Kotlin's infix or is eager, so
     * every probe runs and reports even after an earlier one has matched.
     */
    private fun runBuildPropertiesCheck(): app.security2.CheckResult {
        val checker = owner as RootEmulatorHookCheck
        val context = argument as Context
        val charset = StandardCharsets.UTF_8

        var productMatch = false
        // Each table loop reports only its first matching candidate and then breaks, so each table
        // adds at most one detection. Only Build.PRODUCT is null-checked before contains.
        for (candidate in RootEmulatorHookTables.a_3) {
            val product = Build.PRODUCT
            if (product != null && product.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                productMatch = true
                break
            }
        }
        var manufacturerMatch = false
        for (candidate in RootEmulatorHookTables.b) {
            if (Build.MANUFACTURER.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                manufacturerMatch = true
                break
            }
        }
        var brandMatch = false
        for (candidate in RootEmulatorHookTables.c) {
            if (Build.BRAND.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                brandMatch = true
                break
            }
        }
        var deviceMatch = false
        for (candidate in RootEmulatorHookTables.f) {
            if (Build.DEVICE.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                deviceMatch = true
                break
            }
        }
        var modelMatch = false
        for (candidate in RootEmulatorHookTables.g) {
            if (Build.MODEL.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                modelMatch = true
                break
            }
        }
        var hardwareMatch = false
        for (candidate in RootEmulatorHookTables.h) {
            if (Build.HARDWARE.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                hardwareMatch = true
                break
            }
        }
        var fingerprintMatch = false
        for (candidate in RootEmulatorHookTables.i) {
            if (Build.FINGERPRINT.contains(candidate)) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                checker.reportDetection(String(keyBytes, charset).intern(), candidate)
                fingerprintMatch = true
                break
            }
        }
        var directoryMatch = false
        // Only an existing directory counts; a plain file at a listed path is ignored. A
        // SecurityException from exists or isDirectory moves on to the next path instead of ending
        // the scan.
        for (candidate in RootEmulatorHookTables.k) {
            val file = File(candidate)
            try {
                if (file.exists() && file.isDirectory) {
                    val keyBytes = byteArrayOf(
                        -2, -16, -100, -21, 42, 59, -79, -68, -70, -22,
                        -109, 35, 117, -29, -22, -83, 118, -127, 53, 20,
                    )
                    RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                    val key = String(keyBytes, charset).intern()
                    val valueBytes = byteArrayOf(-122, 64, -106, 51, 100, 59, 44, -25, -89, 113)
                    RootEmulatorHookCheck.w(valueBytes, byteArrayOf())
                    checker.reportDetection(key, String(valueBytes, charset).intern())
                    directoryMatch = true
                    break
                }
            } catch (e: SecurityException) {
                // Inaccessible path: continue with the next one.
            }
        }
        // Any one of the eight table matches is enough to set propertyMatch.
        val propertyMatch = productMatch or manufacturerMatch or brandMatch or deviceMatch or
            modelMatch or hardwareMatch or fingerprintMatch or directoryMatch

        // Only the first entry of the returned list is reported and described; any further entries
        // are ignored.
        val detections = h1.i_2().a()
        val listMatch: Boolean
        if (!detections.isEmpty()) {
            val detectionKeyBytes = byteArrayOf()
            RootEmulatorHookCheck.w(detectionKeyBytes, byteArrayOf())
            checker.reportDetection(String(detectionKeyBytes, charset).intern(), (detections[0] as PropertyEntry).i)
            val nameBytes = byteArrayOf()
            RootEmulatorHookCheck.w(nameBytes, byteArrayOf())
            val name = String(nameBytes, charset).intern()
            val entry = detections[0] as PropertyEntry
            // Only non-null fields of the entry become JSON members, with keys decoded by
            // PropertyEntry.a. A JSONException stops the remaining puts, but the partly filled
            // object is still added below.
            val details = JSONObject()
            try {
                if (entry.a_3 != null) {
                    val fieldKey = byteArrayOf(22, 93, 76, -67, -31, 82, -24)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.a_3)
                }
                if (entry.b != null) {
                    val fieldKey = byteArrayOf(111, 68, -117, 52, -91, 40, -35, 102)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.b)
                }
                if (entry.c != null) {
                    val fieldKey = byteArrayOf(-63, 83, 13, 106, -26)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.c)
                }
                if (entry.d != null) {
                    val fieldKey = byteArrayOf(35, -115, 14, -84, 53, 111)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.d)
                }
                if (entry.e != null) {
                    val fieldKey = byteArrayOf(-76, 117, 64, 24, -22, -123)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.e)
                }
                if (entry.f != null) {
                    val fieldKey = byteArrayOf(-27, -16, 2, -80, -23)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.f)
                }
                if (entry.g != null) {
                    val fieldKey = byteArrayOf(-69, 119, 110, 114, 100, -26, -54)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.g)
                }
                if (entry.h != null) {
                    val fieldKey = byteArrayOf(-59, 27, -82, 112, 46, 106, 32, -91, -128)
                    PropertyEntry.a(fieldKey, byteArrayOf())
                    details.put(String(fieldKey, charset).intern(), entry.h)
                }
            } catch (e: JSONException) {
                // The remaining entries are left out.
            }
            // The named detail record is appended to checker.details in addition to the key/value
            // report above.
            checker.details.add(m2.f_2(name, details))
            listMatch = true
        } else {
            listMatch = false
        }

        val board = Build.BOARD
        var boardMatch = false
        if (board != null) {
            // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale,
            // for example Turkish dotted and dotless i. Board, bootloader and serial are each
            // compared with their own decoded marker.
            val lowered = board.lowercase(Locale.ENGLISH)
            val markerBytes = byteArrayOf()
            RootEmulatorHookCheck.w(markerBytes, byteArrayOf())
            if (lowered.contains(String(markerBytes, charset).intern())) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                val key = String(keyBytes, charset).intern()
                val valueBytes = byteArrayOf()
                RootEmulatorHookCheck.w(valueBytes, byteArrayOf())
                checker.reportDetection(key, String(valueBytes, charset).intern())
                boardMatch = true
            }
        }
        val bootloader = Build.BOOTLOADER
        var bootloaderMatch = false
        if (bootloader != null) {
            val lowered = bootloader.lowercase(Locale.ENGLISH)
            val markerBytes = byteArrayOf()
            RootEmulatorHookCheck.w(markerBytes, byteArrayOf())
            if (lowered.contains(String(markerBytes, charset).intern())) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                val key = String(keyBytes, charset).intern()
                val valueBytes = byteArrayOf()
                RootEmulatorHookCheck.w(valueBytes, byteArrayOf())
                checker.reportDetection(key, String(valueBytes, charset).intern())
                bootloaderMatch = true
            }
        }
        val serial = Build.SERIAL
        var serialMatch = false
        if (serial != null) {
            val lowered = serial.lowercase(Locale.ENGLISH)
            val markerBytes = byteArrayOf()
            RootEmulatorHookCheck.w(markerBytes, byteArrayOf())
            if (lowered.contains(String(markerBytes, charset).intern())) {
                val keyBytes = byteArrayOf()
                RootEmulatorHookCheck.w(keyBytes, byteArrayOf())
                val key = String(keyBytes, charset).intern()
                val valueBytes = byteArrayOf()
                RootEmulatorHookCheck.w(valueBytes, byteArrayOf())
                checker.reportDetection(key, String(valueBytes, charset).intern())
                serialMatch = true
            }
        }
        // deviceFlag feeds rootFlag through pathFlag, so any build-property match sets the first
        // result field false.
        val deviceFlag = propertyMatch or listMatch or boardMatch or bootloaderMatch or serialMatch

        val firstKeyBytes = byteArrayOf()
        RootEmulatorHookCheck.w(firstKeyBytes, byteArrayOf())
        // The one-element array is filled at the assignment further down, before it is passed to
        // the second checker.v call.
        val singlePath = arrayOfNulls<String>(1)
        val firstKey = String(firstKeyBytes, charset).intern()
        val paths = RootEmulatorHookTables.d_3
        val firstTagBytes = byteArrayOf()
        RootEmulatorHookCheck.w(firstTagBytes, byteArrayOf())
        // The first path probe takes the whole RootEmulatorHookTables.d_3 table, while the second
        // takes only the single path filled in below.
        val pathFlag = deviceFlag or checker.v(firstKey, paths, String(firstTagBytes, charset).intern(), false)
        val secondKeyBytes = byteArrayOf()
        RootEmulatorHookCheck.w(secondKeyBytes, byteArrayOf())
        val secondKey = String(secondKeyBytes, charset).intern()
        val pathBytes = byteArrayOf()
        RootEmulatorHookCheck.w(pathBytes, byteArrayOf())
        singlePath[0] = String(pathBytes, charset).intern()
        val secondTagBytes = byteArrayOf()
        RootEmulatorHookCheck.w(secondTagBytes, byteArrayOf())
        // The two path probes, checker.G and checker.A all run even when deviceFlag is already
        // true, because or evaluates both sides.
        val rootFlag = pathFlag or
            checker.v(secondKey, singlePath, String(secondTagBytes, charset).intern(), false) or
            checker.G() or checker.A()
        val contextFlag = checker.x(context)
        val toolFlag = checker.E() or checker.F() or checker.B() or checker.C() or checker.D()
        val hookFlag = checker.z() or toolFlag
        // Each group flag is negated, so true in a field means that group found nothing.
        return app.security2.CheckResult(!rootFlag, !contextFlag, !hookFlag)
    }

    /**
     * Checks the installer source recorded in the config against two decoded prefixes and every
     * configured prefix, then asks the native layer to check the same prefixes. A null source is
     * replaced by a decoded fallback before matching. The result is (prefix matched, native reply
     * empty, true), and unlike the other bodies its first field is not negated.
     */
    private fun runSourceCheck(): app.security2.CheckResult {
        val checker = owner as InstallSourceCheck
        val context = argument as Context
        val config = checker.k
        var source = config.b as String?
        val prefixes = config.f as Array<String>
        if (source == null) {
            val fallbackBytes = byteArrayOf()
            InstallSourceCheck.v(fallbackBytes, byteArrayOf())
            source = String(fallbackBytes, StandardCharsets.UTF_8).intern()
        }
        val charset = StandardCharsets.UTF_8
        val firstPrefixBytes = byteArrayOf()
        InstallSourceCheck.v(firstPrefixBytes, byteArrayOf())
        val startsWithFirst = source.startsWith(String(firstPrefixBytes, charset).intern())
        val secondPrefixBytes = byteArrayOf()
        InstallSourceCheck.v(secondPrefixBytes, byteArrayOf())
        val startsWithSecond = source.startsWith(String(secondPrefixBytes, charset).intern())
        var clean = false
        var listed = false
        for (prefix in prefixes) {
            // The loop does not break, so every configured prefix is tested. An empty prefix array
            // leaves listed false.
            listed = listed or source.startsWith(prefix)
        }
        val trusted = startsWithSecond || startsWithFirst || listed
        // A source that matches no prefix is reported with the source string itself as the value.
        if (!trusted) {
            val keyBytes = byteArrayOf()
            InstallSourceCheck.v(keyBytes, byteArrayOf())
            checker.reportDetection(String(keyBytes, charset).intern(), source)
        }
        // The prefix outcome is recorded under ResultKey.r before the native call, so it is stored
        // even if that call throws.
        checker.i.record(ResultKey.r, trusted)
        val random = F7.e_2.m
        // Key and mask are drawn separately. The same pair masks the prefixes for the native call
        // and is passed to readNativeReply to read its answer.
        val key = random.a().first()
        val mask = random.a().first()
        val nativeResult = Natives.a.i(context, BaseVerifier.maskForNative(prefixes, key, mask), key, mask)
        val tagBytes = byteArrayOf()
        InstallSourceCheck.v(tagBytes, byteArrayOf())
        // A non-null reply is reported and leaves the second result field false; null sets it
        // true.
        val found = checker.readNativeReply(nativeResult, key, mask, String(tagBytes, charset).intern())
        if (found != null) {
            val keyBytes = byteArrayOf()
            InstallSourceCheck.v(keyBytes, byteArrayOf())
            checker.reportDetection(String(keyBytes, charset).intern(), found)
        } else {
            clean = true
        }
        return app.security2.CheckResult(trusted, clean, true)
    }

    /**
     * Runs task on executor for a completer and returns Unit straight away instead of a result.
     * One AtomicBoolean is shared by the cancel listener and the task wrapper. The listener is
     * attached to the completer's future, when there is one, before the task is submitted, so it
     * is in place before the task can run. With no future, no listener is attached and the task
     * still runs.
     */
    override fun a(completer: u.i_2): Any? {
        val executor = owner as Executor
        val task = argument as () -> Any?
        val cancelled = AtomicBoolean(false)
        val cancelListener = X1.o_2(cancelled, 1)
        val directExecutor = X1.k_2.INSTANCE
        val future = completer.c
        if (future != null) {
            // The listener runs on the direct executor passed here.
            future.a(cancelListener, directExecutor)
        }
        executor.execute(X1.p_2(cancelled, completer, task, 1))
        return Unit
    }

    /**
     * Loads up to config.b events for the transport context, then fills any remaining room with
     * events of the same context under each other priority. It then attaches each event's stored
     * metadata rows. With a limit of 100, a first query returning 60 leaves 40 for the next
     * priority; if that returns 40, the loop breaks at the next priority. The list is returned in
     * query order.
     */
    override fun apply(o: Any?): Any? {
        val store = owner as i4.h_2
        val transportContext = argument as b4.i_2
        val database = o as SQLiteDatabase
        val config = store.p
        val events = store.n(database, transportContext, config.b)
        for (priority in Y3.d_2.values()) {
            // The context's own priority is skipped because the first query already read it.
            if (priority != transportContext.c) {
                val remaining = config.b - events.size
                if (remaining <= 0) {
                    break
                }
                val builder = b4.i_2.a()
                builder.H(transportContext.a)
                if (priority == null) {
                    // A null priority throws NullPointerException before it is set on the builder.
                    throw NullPointerException("Null priority")
                }
                builder.p = priority
                builder.o = transportContext.b
                events.addAll(store.n(database, builder.m(), remaining))
            }
        }
        val metadata = HashMap<Long, MutableSet<i4.g>>()
        // Event ids are joined with commas only between items, so ids 3, 7 and 9 give "event_id IN
        // (3,7,9)".
        val selection = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            selection.append((events[index] as i4.b_2).a)
            if (index < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            selection.toString(),
            null,
            null,
            null,
            null,
        )
        // The finally closes the cursor even when a read or add throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Rows are grouped by event id, one set per event, created on the first row seen
                // for that id.
                var entries = metadata[eventId]
                if (entries == null) {
                    entries = HashSet()
                    metadata[eventId] = entries
                }
                entries.add(i4.g(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // The list iterator's set replaces an event in place, so the list size and order do not
        // change. Events with no metadata rows stay as they were.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as i4.b_2
            val eventId = event.a
            if (!metadata.containsKey(eventId)) {
                continue
            }
            // The copy is rebuilt from event.c through c(), g for each name/value pair, and k, and
            // keeps the original id and context.
            val builder = event.c.c()
            for (entry in metadata[eventId]!!) {
                builder.g(entry.a, entry.b)
            }
            val eventContext = event.b
            val updated = builder.k()
            iterator.set(i4.b_2(eventId, eventContext, updated))
        }
        return events
    }

    /**
     * Does nothing while source.d is null. Otherwise it builds a j0_2 from the data's format, its
     * selection and a label resolved from source.b and the reference, and stores it in one field
     * of the listener chosen by data.c. Values 0 and 2 both write o, 1 writes p, and 3 writes q;
     * any other value builds the label but stores nothing.
     */
    override fun b(o: Any?) {
        val source = owner as m0.a_2
        val data = argument as B0.y_2
        val listener = o as m0.g
        val reference = source.d
        if (reference != null) {
            val format = data.f as e0.o_2
            val selection = data.e
            val resolver = listener.b
            val state = source.b
            val label = resolver.c(state, reference)
            val info = j0_2(format, selection, label, 6)
            when (data.c) {
                0 -> listener.o = info
                1 -> listener.p = info
                2 -> listener.o = info
                3 -> listener.q = info
            }
        }
    }

    /**
     * Passes the input's a() and the key's a() to the factory's a and returns its result. A
     * GeneralSecurityException from that call reaches the caller.
     */
    @Throws(GeneralSecurityException::class)
    fun c(input: N4.f_2): Any? {
        val factory = owner as W4.D
        val key = argument as W4.E_2
        return factory.a(input.a(), key.a())
    }

    /**
     * Kind 9 deletes the listed event ids from the events table. Every other kind records one
     * count per map entry through store.p with the INVALID_PAYLOD reason. Both branches return
     * null.
     */
    override fun d(): Any? {
        when (kind) {
            9 -> {
                val guard = owner as h4.h_2
                val ids = argument as Iterable<*>
                val store = guard.c as i4.h_2
                // An empty id list skips the statement entirely, so no DELETE runs.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + i4.h_2.v(ids)
                    store.a().compileStatement(sql).execute()
                }
                return null
            }

            else -> {
                val guard = owner as h4.h_2
                for (entry in (argument as HashMap<*, *>).entries) {
                    val store = guard.i
                    // The map value is cast to Int and then widened to Long for store.p; the key
                    // is used as the name.
                    val count = (entry.value as Int).toLong()
                    val name = entry.key as String
                    (store as i4.h_2).p(count, e4.c_2.INVALID_PAYLOD, name)
                }
                return null
            }
        }
    }

    /**
     * Builds a j0.w_2 from the flags and collector.q, then passes it to the listener's d together
     * with the player.
     */
    override fun e(o: Any?, flags: e0.m_2) {
        val collector = owner as m0.d_2
        val player = argument as e0.K_2
        val listener = o as m0.b_2
        val events = j0.w_2(flags, collector.q)
        (listener as m0.g).d(player, events)
    }

    /**
     * Turns a finished web request into an event and hands it to the processor's queue. Nothing is
     * built when the collection level does not allow EVENT_API; a log line is written and the
     * method returns. connection!! throws NullPointerException when the request has no connection.
     */
    override fun f(processor: app.events.dispatch.EventDispatcher) {
        val tracker = owner as q3.d_2
        val request = argument as q3.e_2
        val connection = request.n
        val settings = tracker.a
        val collection = settings.j_2
        val level = app.dynatrace.bridge.DataCollectionFeature.EVENT_API
        if (!collection.a(level)) {
            logging.Logger.log(
                "dtxEventGeneration",
                "auto web request event shouldn't be collected, because of data collection level: " + level,
            )
            return
        }
        val address: ParsedUrl = d.a_2.C(connection!!.url.toString())
        val builder = o3.a_2("auto")
        builder.h = null
        builder.i = null
        builder.j = null
        // The address fields come from parsing the full URL string through d.a_2.C; the protocol
        // is read from the URL object directly.
        builder.a = address.a
        builder.g = request.k
        builder.b = connection.url.protocol
        builder.f = connection.requestMethod
        builder.c = request.d_3
        builder.d = request.f
        builder.h = tracker.j
        builder.i = tracker.k
        builder.j = tracker.l
        val event = builder.a()
        // This log line is written before the null check, so a failed build is logged here as null
        // and then again below.
        logging.Logger.log("dtxEventGeneration", "auto web request event is generated: " + event)
        if (event == null) {
            logging.Logger.log("dtxEventGeneration", "invalid RUM Request event for url " + connection.url.toString())
            return
        }
        // start_time is settings.a plus tracker.e, and duration is tracker.f minus tracker.e. With
        // a = 1000, e = 200 and f = 500, that gives start_time 1200 and duration 300.
        val start = settings.a
        val offset = tracker.e
        val startTime = start + offset
        val duration = tracker.f - offset
        val metrics = o3.e_2.j(settings)
        event.put("start_time", startTime)
        event.put("duration", duration)
        (processor.taskOrExecutor as app.security2.HttpRequest).enqueue(app.events.SessionEndCoroutine(processor, event, startTime, metrics, null, 1))
    }

    /**
     * Kind 2 resolves one string value for name, chosen by extractor.m, and wraps it in C5.a_2.
     * Other kinds build component.f.g(container) inside a trace section named name. The Context
     * always comes from container.a.
     */
    override fun g(container: W4.F_2): Any? {
        when (kind) {
            2 -> {
                val name = owner as String
                val extractor = argument as LibraryVersionExtractor
                val context = container.a(Context::class.java) as Context
                val value: String
                // 7 gives targetSdkVersion and 8 gives minSdkVersion, each as text, or an empty
                // string when there is no applicationInfo. 9 gives a form-factor label, and any
                // other value gives the installer package.
                when (extractor.m) {
                    7 -> {
                        val applicationInfo = context.applicationInfo
                        value = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }

                    8 -> {
                        val applicationInfo = context.applicationInfo
                        value = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }

                    9 -> {
                        val sdk = Build.VERSION.SDK_INT
                        // The features are tested in order, so a device that reports both
                        // television and watch gives "tv". The embedded feature is only checked
                        // from API 26 on. A device with none of them gives an empty string.
                        value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdk >= 26 &&
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }

                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        // No recorded installer gives an empty string; any other name is passed
                        // through FirebaseCommonRegistrar.a first.
                        value = if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return C5.a_2(name, value)
            }

            else -> {
                val name = owner as String
                val component = argument as i5.b_2
                try {
                    Trace.beginSection(name)
                    return component.f.g(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Removes key from the deduplicator's map while holding the deduplicator's own monitor, then
     * returns the task unchanged.
     */
    override fun h(task: G4.i_2): Any? {
        val deduplicator = owner as A5.o_2
        val key = argument as String
        synchronized(deduplicator) {
            (deduplicator.b as s.e_2).remove(key)
            return task
        }
    }

    /**
     * Kind 4 marks each track of the group as suitable or not against a viewport size limit. Any
     * other kind wraps every track with the given text. Both branches build one entry per track
     * index from 0 to group.a.
     */
    override fun k(index: Int, group: e0.Q_2, support: IntArray): com.google.common.collect.ImmutableList<Any> {
        when (kind) {
            4 -> {
                val parameters = owner as E0.k_2
                val mixedSupport = (argument as IntArray)[index]
                val width = parameters.e
                val height = parameters.f
                val orientationMayChange = parameters.g
                var maxPixels: Int
                // When either viewport dimension is Int.MAX_VALUE, no limit is computed and every
                // track is marked suitable further down.
                if (width != Int.MAX_VALUE && height != Int.MAX_VALUE) {
                    maxPixels = Int.MAX_VALUE
                    for (trackIndex in 0 until group.a) {
                        val format = group.d[trackIndex]
                        val formatWidth = format.s
                        val formatHeight = format.t
                        if (formatWidth > 0 && formatHeight > 0) {
                            val targetHeight: Int
                            val targetWidth: Int
                            // With orientation changes allowed, the viewport is turned when its
                            // orientation differs from the format's. For a 1080x1920 viewport and
                            // a 1280x720 format, targetWidth becomes 1920 and targetHeight 1080.
                            if (orientationMayChange && (formatWidth > formatHeight) != (width > height)) {
                                targetHeight = width
                                targetWidth = height
                            } else {
                                targetWidth = width
                                targetHeight = height
                            }
                            // Comparing formatWidth*targetHeight with formatHeight*targetWidth
                            // compares the two aspect ratios without division. The wider side then
                            // gets the full viewport dimension, and the other side is passed to
                            // h0.u_2.f.
                            val scaledWidth = formatWidth * targetHeight
                            val scaledHeight = formatHeight * targetWidth
                            val point = if (scaledWidth >= scaledHeight) {
                                Point(targetWidth, h0.u_2.f(scaledHeight, formatWidth))
                            } else {
                                Point(h0.u_2.f(scaledWidth, formatHeight), targetHeight)
                            }
                            val currentWidth = format.s
                            val pixels = currentWidth * formatHeight
                            // A format qualifies when both its sides reach 98% of the fitted size.
                            // The smallest qualifying pixel count becomes the limit. For a
                            // 1920x1080 fit the thresholds are 1881 and 1058, so a 1920x1080
                            // format qualifies with 2073600 pixels.
                            if (currentWidth >= (point.x * 0.98f).toInt() &&
                                formatHeight >= (point.y * 0.98f).toInt() &&
                                pixels < maxPixels
                            ) {
                                maxPixels = pixels
                            }
                        }
                    }
                } else {
                    maxPixels = Int.MAX_VALUE
                }
                val builder = com.google.common.collect.ImmutableList.builder<Any>()
                for (trackIndex in 0 until group.a) {
                    val format = group.d[trackIndex]
                    val formatWidth = format.s
                    // A format with an unknown side gives -1 pixels, so once a limit exists it is
                    // never suitable.
                    val pixels: Int = if (formatWidth != -1 && format.t != -1) {
                        formatWidth * format.t
                    } else {
                        -1
                    }
                    // If no format qualified, maxPixels stays Int.MAX_VALUE and every track counts
                    // as suitable.
                    val suitable = maxPixels == Int.MAX_VALUE || pixels != -1 && pixels <= maxPixels
                    builder.add(E0.q_2(index, group, trackIndex, parameters, support[trackIndex], mixedSupport, suitable))
                }
                return builder.build()
            }

            else -> {
                val parameters = owner as E0.k_2
                val text = argument as String
                val builder = com.google.common.collect.ImmutableList.builder<Any>()
                for (trackIndex in 0 until group.a) {
                    builder.add(E0.n_2(index, group, trackIndex, parameters, support[trackIndex], text))
                }
                return builder.build()
            }
        }
    }

    /**
     * Ignores the task and passes the argument Intent to the owner's a.
     */
    override fun o(task: G4.i_2) {
        (owner as A5.l_2).a(argument as Intent)
    }

    /**
     * Dispatches by kind: 14 checks the active network, 15 to 18 and 20 call the private bodies
     * above, 19 calls the USB-debugging checker's E, and any other kind runs the app identity
     * check. Every branch returns a CheckResult whose fields are true when that group found
     * nothing.
     */
    override fun run(): app.security2.CheckResult {
        return when (kind) {
            14 -> {
                val checker: BaseVerifier = owner as m2.r_2
                val context = argument as Context
                val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                var detected = false
                if (connectivityManager != null) {
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        try {
                            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            // 4 = NetworkCapabilities.TRANSPORT_VPN
                            if (networkCapabilities != null && networkCapabilities.hasTransport(4)) {
                                val keyBytes = byteArrayOf()
                                m2.r_2.h(keyBytes, byteArrayOf())
                                val charset = StandardCharsets.UTF_8
                                val key = String(keyBytes, charset).intern()
                                val valueBytes = byteArrayOf()
                                m2.r_2.h(valueBytes, byteArrayOf())
                                checker.reportDetection(key, String(valueBytes, charset).intern())
                                detected = true
                            }
                        } catch (e: Exception) {
                            val tagBytes = byteArrayOf()
                            m2.r_2.h(tagBytes, byteArrayOf())
                            val charset = StandardCharsets.UTF_8
                            String(tagBytes, charset).intern()
                            val messageBytes = byteArrayOf()
                            m2.r_2.h(messageBytes, byteArrayOf())
                            String(messageBytes, charset).intern()
                            e.toString()
                        }
                    }
                }
                app.security2.CheckResult(!detected, true, true)
            }

            15 -> runDebuggerCheck()
            16 -> runSecureSettingCheck()
            17 -> runOtherSecureSettingCheck()
            18 -> runBuildPropertiesCheck()
            19 -> (owner as UsbDebuggingCheck).E(argument as Context)
            20 -> runSourceCheck()

            else -> {
                // Combines the package name and signing signature against the config (first
                // field), native package and certificate replies (second field), and an install
                // probe chosen by API level (third field). ResultKey.s and ResultKey.t are
                // recorded on the way, before any native call.
                val checker = owner as AppIdentityCheck
                val context = argument as Context
                val results = checker.i
                val config = checker.k
                val sdk = Build.VERSION.SDK_INT
                val charset = StandardCharsets.UTF_8
                var signatureIssue = true
                val settingEnabled: Boolean
                // The secure setting is read only below API 26; from 26 on it is recorded as false
                // without a read. As in the other setting checks, only the value 1 counts.
                if (sdk < 26) {
                    var value = 0
                    try {
                        val contentResolver = context.contentResolver
                        val nameBytes = byteArrayOf()
                        AppIdentityCheck.A(nameBytes, byteArrayOf())
                        value = Settings.Secure.getInt(contentResolver, String(nameBytes, charset).intern(), 0)
                    } catch (e: Exception) {
                        // Setting unavailable: treated as 0.
                    }
                    settingEnabled = value == 1
                } else {
                    settingEnabled = false
                }
                results.record(ResultKey.s, settingEnabled)

                // A missing package manager or name, absent package info, a null signatures array
                // and NameNotFoundException all give an empty array. That takes the branch below
                // which reports the problem and leaves signatureIssue true.
                val signatures: Array<Signature> = try {
                    val packageName = context.packageName
                    val packageManager = context.packageManager
                    val packageInfo: PackageInfo? = if (packageManager != null && packageName != null) {
                        // 64 = PackageManager.GET_SIGNATURES
                        packageManager.getPackageInfo(packageName, 64)
                    } else {
                        null
                    }
                    if (packageInfo != null) {
                        packageInfo.signatures ?: arrayOf()
                    } else {
                        arrayOf()
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    arrayOf()
                }
                if (signatures.isEmpty()) {
                    val keyBytes = byteArrayOf()
                    AppIdentityCheck.A(keyBytes, byteArrayOf())
                    val key = String(keyBytes, charset).intern()
                    val valueBytes = byteArrayOf()
                    AppIdentityCheck.A(valueBytes, byteArrayOf())
                    checker.reportDetection(key, String(valueBytes, charset).intern())
                } else {
                    var matched = false
                    // Only a single signature can match. With two or more, the else branch reports
                    // it and matched stays false.
                    if (signatures.size == 1) {
                        val signature = signatures[0]
                        try {
                            val digest = AppIdentityCheck.v(signature)
                            // The signature's digest must equal one of the config.d entries
                            // exactly, as a string.
                            for (allowed in config.d as Array<String>) {
                                if (allowed == digest) {
                                    matched = true
                                    break
                                }
                            }
                        } catch (e: app.security2.SignatureDigestException) {
                            val keyBytes = byteArrayOf()
                            AppIdentityCheck.A(keyBytes, byteArrayOf())
                            val key = String(keyBytes, charset).intern()
                            val message = e.message
                            val detail: String
                            if (message == null) {
                                val fallbackBytes = byteArrayOf()
                                AppIdentityCheck.A(fallbackBytes, byteArrayOf())
                                detail = String(fallbackBytes, charset).intern()
                            } else {
                                detail = message
                            }
                            checker.reportDetection(key, detail)
                        }
                        // On a mismatch both the digest and the parsed certificate are reported.
                        // Any exception while doing so is reported in their place.
                        if (!matched) {
                            try {
                                val digestKeyBytes = byteArrayOf()
                                AppIdentityCheck.A(digestKeyBytes, byteArrayOf())
                                checker.reportDetection(String(digestKeyBytes, charset).intern(), AppIdentityCheck.v(signatures[0]))
                                val certificateKeyBytes = byteArrayOf()
                                AppIdentityCheck.A(certificateKeyBytes, byteArrayOf())
                                checker.addCertificate(String(certificateKeyBytes, charset).intern(), AppIdentityCheck.y(signatures[0]))
                            } catch (e: Exception) {
                                val keyBytes = byteArrayOf()
                                AppIdentityCheck.A(keyBytes, byteArrayOf())
                                val key = String(keyBytes, charset).intern()
                                val message = e.message
                                val detail: String
                                if (message == null) {
                                    val fallbackBytes = byteArrayOf()
                                    AppIdentityCheck.A(fallbackBytes, byteArrayOf())
                                    detail = String(fallbackBytes, charset).intern()
                                } else {
                                    detail = message
                                }
                                checker.reportDetection(key, detail)
                            }
                        }
                    } else {
                        val keyBytes = byteArrayOf()
                        AppIdentityCheck.A(keyBytes, byteArrayOf())
                        val key = String(keyBytes, charset).intern()
                        val valueBytes = byteArrayOf()
                        AppIdentityCheck.A(valueBytes, byteArrayOf())
                        checker.reportDetection(key, String(valueBytes, charset).intern())
                    }
                    // signatureIssue becomes false only for a single signature that matched; it is
                    // recorded under ResultKey.t.
                    signatureIssue = !matched
                }
                results.record(ResultKey.t, signatureIssue)

                val packageName = context.packageName
                val allowedPackages = config.e as Array<String>
                var packageIssue = true
                // The package name must equal one of config.e exactly; an empty list always counts
                // as a package issue.
                for (allowed in allowedPackages) {
                    if (allowed == packageName) {
                        packageIssue = false
                        break
                    }
                }
                if (packageIssue) {
                    val keyBytes = byteArrayOf()
                    AppIdentityCheck.A(keyBytes, byteArrayOf())
                    checker.reportDetection(String(keyBytes, charset).intern(), context.packageName)
                }
                val identityIssue = packageIssue or signatureIssue

                // Each native call gets its own freshly drawn key and mask, taken as the first
                // value of each random.a() call.
                val random = F7.e_2.m
                val packageKey = random.a().first()
                val packageMask = random.a().first()
                val encodedPackages = BaseVerifier.maskForNative(config.e as Array<String>, packageKey, packageMask)
                val natives = Natives.a
                val packageResult = natives.h(context, encodedPackages, packageKey, packageMask)
                val tagBytes = byteArrayOf()
                AppIdentityCheck.A(tagBytes, byteArrayOf())
                // A non-null reply names a package the native check found, which is reported and
                // counts against the second result field.
                val foreignPackage = checker.readNativeReply(packageResult, packageKey, packageMask, String(tagBytes, charset).intern())
                val nativePackageIssue: Boolean
                if (foreignPackage != null) {
                    val keyBytes = byteArrayOf()
                    AppIdentityCheck.A(keyBytes, byteArrayOf())
                    checker.reportDetection(String(keyBytes, charset).intern(), foreignPackage)
                    nativePackageIssue = true
                } else {
                    nativePackageIssue = false
                }

                // checksumKey is a var because the checksum loop below folds the returned bytes
                // into it.
                var checksumKey = random.a().first()
                val signatureMask = random.a().first()
                val signatureResult = natives.j(
                    context,
                    BaseVerifier.maskForNative(config.d as Array<String>, checksumKey, signatureMask),
                    checksumKey,
                    signatureMask,
                )
                val checkNameBytes = byteArrayOf()
                AppIdentityCheck.A(checkNameBytes, byteArrayOf())
                val checkName = String(checkNameBytes, charset).intern()
                var certificateBytes: ByteArray?
                if (signatureResult == null) {
                    // A null native reply is reported as an error and yields no certificate.
                    checker.reportError(checkName, "nativeApiNullDetected")
                    certificateBytes = null
                } else {
                    // Unmask the native result; its last entry is an XOR checksum of the rest.
                    val unmasked = ArrayList<Byte>(signatureResult.size)
                    for (value in signatureResult) {
                        unmasked.add((value.toInt() xor signatureMask.toInt()).toByte())
                    }
                    // Every byte is XORed with the mask; the last one is the checksum and the rest
                    // are the payload. With key 0x05 and mask 0x0F, raw bytes 0E 0C 08 unmask to
                    // 01 03 07. The payload 01 03 folds with the key to 05^01^03 = 07, which
                    // equals the checksum.
                    certificateBytes = unmasked.dropLast(1).toByteArray()
                    val checksum = unmasked.last()
                    // A one-byte reply has an empty payload, so its checksum must equal the key
                    // itself.
                    if (signatureResult.size != 1) {
                        for (value in certificateBytes) {
                            checksumKey = (checksumKey.toInt() xor value.toInt()).toByte()
                        }
                    }
                    // After the checksum, the payload is compared with the three checker sentinel
                    // responses in turn. The error and failure responses are reported and
                    // discarded, and the ignored response is discarded without a report. Only
                    // other payloads are kept as certificate bytes.
                    if (checksum != checksumKey) {
                        checker.reportError(checkName, "nativeApiExternHookDetected")
                        certificateBytes = null
                    } else if (Arrays.equals(certificateBytes, checker.errorResponse)) {
                        checker.reportError(checkName, "nativeApiHookDetected")
                        certificateBytes = null
                    } else if (!Arrays.equals(certificateBytes, checker.failureResponse)) {
                        if (Arrays.equals(certificateBytes, checker.ignoredResponse)) {
                            certificateBytes = null
                        }
                    } else {
                        checker.reportError(checkName, "nativeApiErrorDetected")
                        certificateBytes = null
                    }
                }

                var certificateInfo: Pair<String, X509Certificate?>? = null
                if (certificateBytes != null) {
                    // The fingerprint is the SHA-256 of the payload, encoded as Base64 on a single
                    // line. Any failure drops the certificate entirely.
                    val fingerprint: String? = try {
                        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
                        val hash: ByteArray = digest.digest(certificateBytes)
                        // 2 = Base64.NO_WRAP
                        Base64.encodeToString(hash, 2)
                    } catch (e: Exception) {
                        null
                    }
                    if (fingerprint != null) {
                        // The X.509 parse may fail on its own; the fingerprint is still kept with
                        // a null certificate.
                        val certificate: X509Certificate? = try {
                            ByteArrayInputStream(certificateBytes).use { stream ->
                                val factory: CertificateFactory = CertificateFactory.getInstance("X.509")
                                factory.generateCertificate(stream) as X509Certificate
                            }
                        } catch (e: Exception) {
                            null
                        }
                        certificateInfo = Pair(fingerprint, certificate)
                    }
                }
                val certificateFound: Boolean
                // Any certificate returned by the native layer is reported with its fingerprint,
                // and also attached when it parsed, and counts against the second result field.
                if (certificateInfo != null) {
                    val certificate = certificateInfo.second
                    val fingerprint = certificateInfo.first
                    if (fingerprint != null) {
                        val keyBytes = byteArrayOf()
                        AppIdentityCheck.A(keyBytes, byteArrayOf())
                        checker.reportDetection(String(keyBytes, charset).intern(), fingerprint as String)
                    }
                    if (certificate != null) {
                        val keyBytes = byteArrayOf()
                        AppIdentityCheck.A(keyBytes, byteArrayOf())
                        checker.addCertificate(String(keyBytes, charset).intern(), certificate as X509Certificate)
                    }
                    certificateFound = true
                } else {
                    certificateFound = false
                }
                val signatureMismatch = nativePackageIssue or certificateFound

                // API 28 and above use checker.B, earlier levels use checker.C. A
                // NameNotFoundException is reported as an error and counts as no install issue.
                val installIssue: Boolean = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) checker.B(context) else checker.C(context)
                } catch (e: PackageManager.NameNotFoundException) {
                    val keyBytes = byteArrayOf()
                    AppIdentityCheck.A(keyBytes, byteArrayOf())
                    val key = String(keyBytes, StandardCharsets.UTF_8).intern()
                    val message = e.message
                    val detail: String
                    if (message == null) {
                        val fallbackBytes = byteArrayOf()
                        AppIdentityCheck.A(fallbackBytes, byteArrayOf())
                        detail = String(fallbackBytes, StandardCharsets.UTF_8).intern()
                    } else {
                        detail = message
                    }
                    checker.reportError(key, detail)
                    false
                }
                // Package or signature problems clear the first field, native findings the second,
                // and the install probe the third.
                app.security2.CheckResult(!identityIssue, !signatureMismatch, !installIssue)
            }
        }
    }
}
