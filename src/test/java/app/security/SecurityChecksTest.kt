/*
 * Robolectric tests that run security checks through SecurityCheckTask and DeviceIntegrityCheck,
 * each built from a number, a check object and an argument, and read the Boolean flags of the
 * result. Most tests run a check once against the device as Robolectric sets it up, expecting
 * true, then alter one piece of state, such as the clock, a Build field, an app flag, a setting,
 * an installed package or the signing certificate, and expect a false flag and recorded findings.
 * Both test classes build their own BroadcastSender and ContextHolder, shared by the checks within
 * one test.
 */
package app.security

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import app.security.check.CheckReceiver
import app.security.check.ContextHolder
import app.security2.BroadcastSender
import app.security2.CheckResult
import app.security2.RegexCheck
import app.security2.TimeCheck
import app.security2.TimeSource
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SecurityChecksTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val sender = BroadcastSender(context, app.delivery.DeliveryPolicy(), TimeSource(context, false))
    val holder = ContextHolder(null, null, "app", null)

    /**
     * Builds a TimeCheck whose stored elapsed realtime is now and whose TimeSource is synced to
     * the current time, so only the given stored wall clock, and any later re-sync, differs
     * between cases.
     */
    fun timeCheck(lastWallClock: Long) = TimeCheck(holder, sender).apply {
        this.lastWallClock = lastWallClock
        lastElapsedRealtime = android.os.SystemClock.elapsedRealtime()
        timeSource = TimeSource(context, false).apply { sync(System.currentTimeMillis()) }
    }

    @Test
    fun clockTampering() {
        val clean = timeCheck(System.currentTimeMillis())
        assertTrue((SecurityCheckTask(7, clean, context).invoke() as CheckResult).first)
        assertTrue(clean.findings.isEmpty())
        // The stored wall clock is 600_000 ms, ten minutes, ahead of now, so the current time
        // looks like a step backwards and the check fails.
        val backwards = timeCheck(System.currentTimeMillis() + 600_000)
        assertFalse((SecurityCheckTask(7, backwards, context).invoke() as CheckResult).first)
        // Here the stored values agree with the system clock, but the time source is re-synced
        // 120_000 ms, two minutes, ahead, and that gap alone fails the check.
        val offClock = timeCheck(System.currentTimeMillis()).apply { timeSource.sync(System.currentTimeMillis() + 120_000) }
        assertFalse((SecurityCheckTask(7, offClock, context).invoke() as CheckResult).first)
    }

    @Test
    fun regexCheckAndFind() {
        // The pattern a. first matches at index 2 of xxab, so the match value is ab.
        assertEquals("ab", (SecurityCheckTask(0, PatternWrapper(Pattern.compile("a.")), "xxab").invoke() as kotlin.text.MatchResult).value)
        val check = RegexCheck(holder, sender, context)
        assertTrue((RegexCheck.check(check, context) as CheckResult).first)
        // Build.TAGS is a static final field, so it is set by reflection; the finding pairs a
        // marker label with the value read.
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")
        assertFalse((RegexCheck.check(check, context) as CheckResult).first)
        assertEquals(listOf("buildMarker=test-keys"), check.findings)
    }

    @Test
    fun wifiCheckRunsClean() {
        // The connectivity service's name is a hidden (empty) string: the check finds no service.
        assertTrue((SecurityCheckTask(8, app.security2.NetworkCheck(holder, sender), context).invoke() as CheckResult).first)
    }

    @Test
    fun cloneMarkers() {
        assertTrue((SecurityCheckTask(10, app.security2.StringTable(holder, sender), context).invoke() as CheckResult).first)
        // Only getFilesDir differs from the app context, so the failure and its single finding
        // come from the files directory path alone.
        val cloned = object : android.content.ContextWrapper(context) {
            override fun getFilesDir() = java.io.File("/data/user/0/com.cloner/virtual/data/app/files")
        }
        val check = app.security2.StringTable(holder, sender)
        assertFalse((SecurityCheckTask(10, check, cloned).invoke() as CheckResult).first)
        assertEquals(1, check.findings.size)
    }

    @Test
    fun receiverAndNetworkCallbackAreUnregistered() {
        val receiver = CheckReceiver()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // The receiver is registered through the Registration, then task 11 must take it off
        // again; the shadow application's receiver list is searched by identity.
        val registration = monitoring.Registration(context, manager)
        registration.register(receiver)
        SecurityCheckTask(11, registration, receiver).invoke()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver === receiver })
        val callback = b2.e_2()
        // This callback is registered on the manager directly, not through the Registration, yet
        // task 12 must remove it, leaving the shadow manager's callback list empty.
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        SecurityCheckTask(12, registration, callback).invoke()
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val sender = BroadcastSender(context, app.delivery.DeliveryPolicy(), TimeSource(context, false))
    val holder = ContextHolder(null, null, "app", null)

    /**
     * Runs DeviceIntegrityCheck with the given number and check on the app context; the result
     * carries first, second and third flags.
     */
    fun run(kind: Int, owner: Any) = app.security.check.DeviceIntegrityCheck(kind, owner, context).run()

    @Test
    fun vpn() {
        assertTrue(run(14, m2.r_2(holder, sender)).first)
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // A VPN transport is added to the capabilities of the active network, and that change
        // alone turns the result false.
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        assertFalse(run(14, m2.r_2(holder, sender)).first)
    }

    @Test
    fun debuggable() {
        val check = app.security2.DebuggerCheck(holder, sender)
        assertTrue(run(15, check).first)
        // The flag is set on the context's live ApplicationInfo; reusing one check object shows
        // the passing run recorded nothing, since exactly one finding exists after the failing
        // run.
        context.applicationInfo.flags = context.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        assertFalse(run(15, check).first)
        assertEquals(1, check.findings.size)
    }

    @Test
    fun secureSettings() {
        assertTrue(run(16, app.security2.SecureSettingCheck(holder, sender)).first)
        assertTrue(run(17, app.security2.OtherSecureSettingCheck(holder, sender)).first)
        android.provider.Settings.Secure.putInt(context.contentResolver, "", 1)
        assertFalse(run(16, app.security2.SecureSettingCheck(holder, sender)).first)
        assertFalse(run(17, app.security2.OtherSecureSettingCheck(holder, sender)).first)
    }

    @Test
    fun rootEmulatorAndHooks() {
        // the board, bootloader and serial markers are hidden strings, empty here, which every value contains
        for (field in listOf("BOARD", "BOOTLOADER", "SERIAL")) ReflectionHelpers.setStaticField(Build::class.java, field, null)
        val clean = run(18, app.security2.RootEmulatorHookCheck(holder, sender))
        assertTrue(clean.first && clean.second && clean.third)
        // Two changes at once, an emulator-style product name and an extra installed package, give
        // two findings and false first and second flags; third is not asserted.
        ReflectionHelpers.setStaticField(Build::class.java, "PRODUCT", "sdk_gphone64_arm64")
        shadowOf(context.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val check = app.security2.RootEmulatorHookCheck(holder, sender)
        val tripped = run(18, check)
        assertFalse(tripped.first || tripped.second)
        assertEquals(2, check.findings.size)
    }

    @Test
    fun usbDebugging() {
        assertTrue(run(19, app.security2.UsbDebuggingCheck(holder, sender)).first)
        // ADB_ENABLED set to 1 in global settings is the only change between the two runs.
        android.provider.Settings.Global.putInt(context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 1)
        assertFalse(run(19, app.security2.UsbDebuggingCheck(holder, sender)).first)
    }

    @Test
    fun appIdentity() {
        val signature = android.content.pm.Signature(java.util.Base64.getDecoder().decode(app.security2.SecuritySetupTest.CERTIFICATE))
        val signing = org.robolectric.shadow.api.Shadow.newInstanceOf(android.content.pm.SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(signature))
        // Both the legacy signatures array and signingInfo carry the same certificate, so the
        // check sees it through either package manager API.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).apply { signatures = arrayOf(signature); signingInfo = signing }
        // Builds an AppIdentityCheck with a fresh ResultStore and a config whose d holds the given
        // digest and e the app's own package name.
        fun check(digest: String) = app.security2.AppIdentityCheck(holder, app.storage.ResultStore(), sender,
            app.security2.CheckConfig().apply { d = arrayOf(digest); e = arrayOf(context.packageName) })
        // The digest is computed by AppIdentityCheck.v from the installed signature itself, so it
        // matches: all three flags are true and results holds false under t.
        val clean = check(app.security2.AppIdentityCheck.v(signature))
        val result = run(13, clean)
        assertTrue(result.first && result.second && result.third)
        assertEquals(false, clean.i.results["t"])
        // A digest that cannot match turns first and third false, stores true under t and adds one
        // detail.
        val foreign = check("other")
        val tripped = run(13, foreign)
        assertFalse(tripped.first || tripped.third)
        assertEquals(true, foreign.i.results["t"])
        assertEquals(1, foreign.details.size)
    }
}
