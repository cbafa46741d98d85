/*
 * These Robolectric tests cover the security setup. SecurityInitializer fills a SecurityHolder on
 * another thread, and the startup provider runs every registered check and broadcasts the threats
 * it finds to a registered CheckReceiver. Other tests cover the reporting client's startup reusing
 * its singletons, content equality in NamedArgs, and CertificateListField writing certificates
 * into JSON. Several tests replace global instances (AppConfig.instance, Session.instance,
 * ComponentInitializer.instance) before they start, so each one sees a fresh setup. Results that
 * arrive asynchronously are polled with waitFor, and broadcasts reach the receiver only after the
 * main looper is idled.
 */
package app.security2

import android.content.Context
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecuritySetupTest {
    /**
     * The Robolectric test application, which every test in this class shares as its Context.
     */
    val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Polls the condition up to 250 times, 20 ms apart, so it waits about 5 s. It returns as soon
     * as the condition holds, and one last check after the final sleep fails the test with "timed
     * out".
     */
    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun setUpFillsTheHolderAndLaunchesSyncAndChecks() {
        // create returns an untyped value, so it is cast. The registry is filled later and off
        // this thread, which is why the test waits for it before reading it.
        val holder = SecurityInitializer().create(context) as SecurityHolder
        waitFor { holder.registry != null }
        assertNotNull(holder.callback)
        assertNotNull(holder.sender)
        // The test expects at least 19 checks to be registered.
        assertTrue(holder.registry.checks().size >= 19)
        // Linking the time check to the holder's time source can finish after the registry
        // appears, so it gets its own wait. It compares by identity, so an equal but separate time
        // source would not pass.
        waitFor { holder.registry.timeCheck.timeSource === holder.timeSource }
        // A positive lastWallClock shows that the time check has run at least once. The holder's
        // time source must then agree with the system clock to within 5000 ms.
        assertTrue(holder.registry.timeCheck.lastWallClock > 0)
        assertTrue(Math.abs(holder.timeSource.currentDate().time - System.currentTimeMillis()) < 5000)
    }

    @Test
    fun providerStartRunsEveryCheckAndSendsItsThreatsToTheApp() {
        // The shadow package manager lets the test install a fake package and edit the app's own
        // package info.
        val packages = org.robolectric.Shadows.shadowOf(context.packageManager)
        packages.installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.bad"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.bad"; sourceDir = "/data/app/com.bad.apk" }
        })
        // The app is given CERTIFICATE as its signature. AppIdentityCheck then has a certificate
        // to report, and its subject CN=example is looked for in the details further down.
        val signature = android.content.pm.Signature(Base64.getDecoder().decode(CERTIFICATE))
        packages.getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(signature)
        // Marking the app debuggable is what puts "DebuggerCheck" into the sender's history.
        context.applicationInfo.flags = context.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        val receiver = app.security.check.CheckReceiver()
        monitoring.Registration(context, null).register(receiver)
        // The policy lists com.bad in trustedPackages, and com.bad is the package the test expects
        // to be flagged.
        AppConfig.instance = AppConfig(app.policy.PolicyConfig().apply { trustedPackages = arrayOf("com.bad") })
        // Clearing the cached initializer makes the provider run the startup initializers again
        // instead of reusing components from an earlier test.
        app.initializer.ComponentInitializer.instance = null
        // Creating the provider under this authority starts the startup initializers,
        // SecurityInitializer among them.
        org.robolectric.Robolectric.setupContentProvider(app.startup.InitializationProvider::class.java, "app.main.androidx-startup")
        // The holder is looked up in the initializer's map of finished components, keyed by
        // initializer class.
        val holder = app.initializer.ComponentInitializer.getInstance(context).initializedComponents[SecurityInitializer::class.java] as SecurityHolder
        // The test waits until the history holds the debugger and identity threats and an entry
        // with an empty name.
        waitFor { holder.registry != null && holder.sender.history.containsAll(listOf("DebuggerCheck", "AppIdentityCheck", "")) }
        val run = holder.registry.checks().map { it.javaClass.simpleName }
        // The registry's checks are compared by their simple class names.
        assertTrue(run.containsAll(listOf("r_2", "SecureSettingCheck", "OtherSecureSettingCheck", "RootEmulatorHookCheck", "UsbDebuggingCheck", "InstallSourceCheck", "AppIdentityCheck")))
        // Each threat in the history reaches the app's receiver once the main looper delivers it.
        waitFor { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); receiver.received.size >= holder.sender.history.size }
        // Exactly one broadcast may carry a bundle list under the empty key; single() fails on
        // zero or on more than one. Each bundle names a package and its reasons.
        val flagged = receiver.received.mapNotNull { it.getParcelableArrayListExtra<android.os.Bundle>("") }.single()
        assertEquals(listOf("com.bad"), flagged.map { it.getString("package") })
        // The flagged package carries exactly one reason.
        assertEquals(listOf("=0"), flagged[0].getStringArrayList("reasons"))
        // Each broadcast with a string extra under the empty key is parsed as JSON. One of them
        // must hold an array whose first entry gives the certificate subject.
        val details = receiver.received.mapNotNull { it.getStringExtra("") }.map { JSONObject(it) }
        assertTrue(details.any { it.optJSONArray("")?.getJSONObject(0)?.getString("subject") == "CN=example" })
    }

    @Test
    fun reportingClientStartsOnceAndReusesItsSingletons() {
        // Both instances are cleared so that startup has to build them itself.
        Session.instance = null
        AppConfig.instance = null
        SecurityInitializer().create(context)
        // startupState is shared static state, filled by the coroutine that create launches.
        val state = SecurityInitializer.startupState
        waitFor { state.client != null }
        assertNotNull(state.session.header.storage)
        // The env info is cast to AppInfo, and its id must be the test app's package name.
        assertEquals(context.packageName, (state.env.info as AppInfo).details.id)
        val again = StartupState()
        // StartupCoroutine is run a second time with a new StartupState, cast so it can be
        // launched as a suspend block. join waits for it to finish, so the assertions after it see
        // a finished run.
        runBlocking { CoroutineScope(Dispatchers.Default).launch(block = StartupCoroutine(again, context, app.policy.PolicyConfig(), null) as suspend CoroutineScope.() -> Unit).join() }
        // The second run must pick up the same session and config objects rather than build new
        // ones.
        assertSame(state.session, again.session)
        assertSame(state.appConfig, again.appConfig)
    }

    @Test
    fun namedArgsCompareLabelAndValuesByContent() {
        val one = NamedArgs("tag", arrayOf("a", "b"))
        // Two NamedArgs with separate but equal arrays must be equal and hash alike. Kotlin arrays
        // compare by identity, so this passes only if NamedArgs compares the array contents.
        assertEquals(one, NamedArgs("tag", arrayOf("a", "b")))
        assertEquals(one.hashCode(), NamedArgs("tag", arrayOf("a", "b")).hashCode())
        // A shorter array or a different label makes the two unequal.
        assertNotEquals(one, NamedArgs("tag", arrayOf("a")))
        assertNotEquals(one, NamedArgs("other", arrayOf("a", "b")))
    }

    @Test
    fun certificateListPutsEachCertificateUnderItsKey() {
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE))) as X509Certificate
        val sections = JSONObject()
        // The null entry in the list is skipped, which leaves one described certificate under
        // "certs".
        CertificateListField("certs", arrayListOf(certificate, null)).putCertificates(sections)
        val described = sections.getJSONArray("certs")
        assertEquals(1, described.length())
        assertEquals("CN=example", described.getJSONObject(0).getString("subject"))
    }

    companion object {
        /**
         * A Base64 DER X.509 certificate whose subject is CN=example, as the tests assert.
         */
        const val CERTIFICATE = "MIICADCCAWmgAwIBAgIUNNIRhnpDYM/KB9UMuw4hX9Zg60MwDQYJKoZIhvcNAQELBQAwEjEQMA4GA1UEAwwHZXhhbXBsZTAeFw0yNjEyMTkxNDAzMDRaFw0zNjEyMTYxNDAzMDRaMBIxEDAOBgNVBAMMB2V4YW1wbGUwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKvXcKS/kKTqrVBaf4nrzYK6vT98DkdfxjSTVqrOhq1ByQ4MwxwyG0EDrPaMGziK1Hz1wIq9kfMeUa62flO1vAN7FW1AAbswBOJHwpyhdBjams+AnJIXzbPg4vkknPhPvbjljjLXt8HRP93TqDtQjzk6ZYxrDk+LIgqr8s+n9j4tAgMBAAGjUzBRMB0GA1UdDgQWBBRreDCv2yAYU4g19MyGq370HIBtRjAfBgNVHSMEGDAWgBRreDCv2yAYU4g19MyGq370HIBtRjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBAF70PgssvYyY7jew5epVQgvZXGL1B7WA6ue69xSxVqdFss2P2Ywyhp8eeofDCUcfeVb+JI26OkNd5Z1U7EDsKs/2hAeowcrs897UhyjrUimyvlxREmMFJXu4SPcNZOSIEVXXngSXi5F3YrzuRZrurZI/6fXDi8+F+YPw9474wxfH"
    }
}

/**
 * These tests drive one scan or task at a time, outside the full startup, with their own sender
 * and receiver.
 */
@RunWith(RobolectricTestRunner::class)
class PackageScanTest {
    val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun blockListedPackageIsFlaggedAndReportedToTheApp() {
        // Both packages sit under /system/app, and only com.bad is named in the policy.
        for (name in listOf("com.clean", "com.bad")) {
            org.robolectric.Shadows.shadowOf(context.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = name
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = name; sourceDir = "/system/app/$name.apk" }
            })
        }
        val receiver = app.security.check.CheckReceiver()
        monitoring.Registration(context, null).register(receiver)
        val policy = app.policy.PolicyConfig().apply { trustedPackages = arrayOf("com.bad") }
        val sender = BroadcastSender(context, app.delivery.DeliveryPolicy(), TimeSource(context, false))
        val verifier = PackageVerifier(app.security.check.ContextHolder(null, null, "app", null), sender, VerifierSettings(0, policy))
        // Broadcasts are delivered on the main looper, so the receiver sees nothing until the
        // looper is idled below.
        verifier.scanInstallers(context)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Exactly one broadcast and one history entry are expected, and only com.bad is flagged,
        // which leaves com.clean out.
        assertEquals(1, receiver.received.size)
        val flagged = receiver.received[0].getParcelableArrayListExtra<android.os.Bundle>("")!!
        assertEquals(listOf("com.bad"), flagged.map { it.getString("package") })
        assertEquals(1, sender.history.size)
    }

    @Test
    fun failingCheckSendsItsThreatToTheApp() {
        val receiver = app.security.check.CheckReceiver()
        monitoring.Registration(context, null).register(receiver)
        val sender = BroadcastSender(context, app.delivery.DeliveryPolicy(), TimeSource(context, false))
        val check = DebuggerCheck(app.security.check.ContextHolder(null, null, "app", null), sender)
        // The check scans once before the debuggable flag is set and twice after it.
        check.scanInstallers(context)
        context.applicationInfo.flags = context.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        check.scanInstallers(context)
        check.scanInstallers(context)
        // The two scans after the flag is set leave one finding and one history entry, yet the
        // receiver gets two broadcasts, each with "{}".
        assertEquals(1, check.findings.size)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("{}", "{}"), receiver.received.map { it.getStringExtra("") })
        assertEquals(listOf("DebuggerCheck"), sender.history.toList())
    }

    @Test
    fun monitorTaskRunsOnceSetAndFailsWhenNot() {
        // A Monitor with no task makes the suspend work fail.
        assertTrue(runCatching { app.download.SuspendWork(Monitor(), context, null, 5).invoke(null, null) }.isFailure)
        val ran = java.util.concurrent.CountDownLatch(1)
        // The latch counts down only when the task is called with this same context.
        val monitor = Monitor().apply { task = scheduling.PeriodicTask { if (it === context) ran.countDown() } }
        // invoke returns Unit at once. The task's run is awaited below with a 75 s bound, which
        // leaves 15 s beyond the 60 s delay.
        assertEquals(Unit, app.download.SuspendWork(monitor, context, null, 5).invoke(null, null))
        // The task's first run comes after its 60 s delay.
        assertTrue(ran.await(75, java.util.concurrent.TimeUnit.SECONDS))
    }
}
