/*
 * Exercises the security SDK that app start-up brings up. It waits for the SDK's holder to finish
 * setting up, then runs its checks one at a time on a Robolectric device that the example alters
 * between runs. Most checks run once on the unchanged device and once after a package, a Build
 * field, a global or secure setting, the network capabilities, the debuggable flag or the signing
 * info is changed. Most of those changes are undone right after their run. Threat broadcasts reach
 * CheckReceiver instances only once the main looper is idled. The run ends with a scan by every
 * registered check, a NamedArgs comparison and a certificate written into JSON.
 */
package app.example

import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.initializer.ComponentInitializer
import app.security.check.CheckReceiver
import app.security2.AppInfo
import app.security2.BroadcastSender
import app.security2.CertificateListField
import app.security2.NamedArgs
import app.security2.PackageVerifier
import app.security2.SecurityHolder
import app.security2.SecurityInitializer
import app.security2.TimeSource
import app.security2.VerifierSettings
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The security SDK: started at app start-up; the example installs packages and reads what the SDK did. */
object SecurityExample {
    fun run(context: Context) {
        // DER bytes of an X.509 certificate, used below both as the app's signing signature and as
        // a parsed certificate.
        val certificateBytes = Base64.getDecoder().decode("MIICADCCAWmgAwIBAgIUNNIRhnpDYM/KB9UMuw4hX9Zg60MwDQYJKoZIhvcNAQELBQAwEjEQMA4GA1UEAwwHZXhhbXBsZTAeFw0yNjEyMTkxNDAzMDRaFw0zNjEyMTYxNDAzMDRaMBIxEDAOBgNVBAMMB2V4YW1wbGUwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKvXcKS/kKTqrVBaf4nrzYK6vT98DkdfxjSTVqrOhq1ByQ4MwxwyG0EDrPaMGziK1Hz1wIq9kfMeUa62flO1vAN7FW1AAbswBOJHwpyhdBjams+AnJIXzbPg4vkknPhPvbjljjLXt8HRP93TqDtQjzk6ZYxrDk+LIgqr8s+n9j4tAgMBAAGjUzBRMB0GA1UdDgQWBBRreDCv2yAYU4g19MyGq370HIBtRjAfBgNVHSMEGDAWgBRreDCv2yAYU4g19MyGq370HIBtRjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBAF70PgssvYyY7jew5epVQgvZXGL1B7WA6ue69xSxVqdFss2P2Ywyhp8eeofDCUcfeVb+JI26OkNd5Z1U7EDsKs/2hAeowcrs897UhyjrUimyvlxREmMFJXu4SPcNZOSIEVXXngSXi5F3YrzuRZrurZI/6fXDi8+F+YPw9474wxfH")
        val holder = ComponentInitializer.getInstance(context).initializedComponents[SecurityInitializer::class.java] as SecurityHolder
        // Waits up to 250 rounds of 20 ms, about five seconds, and stops as soon as the time check
        // has a time source and the reporting client exists. If that never happens, the loop
        // simply ends and the lines below print whatever is there.
        for (i in 0 until 250) if (holder.registry?.timeCheck?.timeSource != null && SecurityInitializer.startupState.client != null) break else Thread.sleep(20)
        println("security SDK set up: " + holder.registry.checks().map { it.javaClass.simpleName })
        println("time check has the synced time source: " + (holder.registry.timeCheck.timeSource === holder.timeSource) + ", now " + holder.timeSource.currentDate())
        println("reporting client started for " + (SecurityInitializer.startupState.env.info as AppInfo).details.id)
        // Both packages get a source directory under /system/app, and only the second is named in
        // the trusted list of the policy below.
        for (name in listOf("com.example.clean", "com.example.blocked")) {
            shadowOf(context.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = name
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = name; sourceDir = "/system/app/$name.apk" }
            })
        }
        val receiver = CheckReceiver()
        monitoring.Registration(context, null).register(receiver)
        val policy = app.policy.PolicyConfig().apply { trustedPackages = arrayOf("com.example.blocked") }
        PackageVerifier(holder.contextHolder, BroadcastSender(context, app.delivery.DeliveryPolicy(), TimeSource(context, false)), VerifierSettings(0, policy)).scanInstallers(context)
        // The broadcast is delivered on the main looper, which Robolectric runs only when idled,
        // so the receiver holds nothing until this call.
        shadowOf(Looper.getMainLooper()).idle()
        // Each received intent's list of bundles is reduced to the package names it reports.
        println("threats received by the app: " + receiver.received.map { it.getParcelableArrayListExtra<Bundle>("")!!.map { item -> item.getString("package") } })
        // runCatching prints whatever the call without a task throws, or null if it throws
        // nothing; the second call gives the Monitor a no-op periodic task.
        println("monitor task without a task: " + runCatching { app.download.SuspendWork(app.security2.Monitor(), context, null, 5).invoke(null, null) }.exceptionOrNull()
            + "; with one: " + app.download.SuspendWork(app.security2.Monitor().apply { task = scheduling.PeriodicTask { } }, context, null, 5).invoke(null, null))
        val timeCheck = app.security2.TimeCheck(holder.contextHolder, holder.sender).apply {
            // Both baselines are taken now and the time source is synced to the current time, so
            // the first run sees consistent readings.
            lastWallClock = System.currentTimeMillis(); lastElapsedRealtime = android.os.SystemClock.elapsedRealtime()
            timeSource = TimeSource(context, false).apply { sync(System.currentTimeMillis()) }
        }
        println("clock check, clean: " + (app.security.SecurityCheckTask(7, timeCheck, context).invoke() as app.security2.CheckResult).first)
        // Moving the last wall-clock reading 600000 ms (ten minutes) ahead makes the present look
        // earlier than that reading, which is the clock-went-back case.
        timeCheck.lastWallClock = System.currentTimeMillis() + 600_000
        println("clock check, clock went back: " + (app.security.SecurityCheckTask(7, timeCheck, context).invoke() as app.security2.CheckResult).first + " " + timeCheck.findings.size + " finding(s)")
        val regexCheck = app.security2.RegexCheck(holder.contextHolder, holder.sender, context)
        println("build-marker check, clean: " + (app.security2.RegexCheck.check(regexCheck, context) as app.security2.CheckResult).first)
        val tags = android.os.Build.TAGS
        // Build.TAGS is static, so it is saved just above and put back right after the run, so
        // that later checks see the original value.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, "TAGS", "test-keys")
        println("build-marker check, test keys: " + (app.security2.RegexCheck.check(regexCheck, context) as app.security2.CheckResult).first + " " + regexCheck.findings)
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, "TAGS", tags)
        app.security.SecurityCheckTask(11, monitoring.Registration(context, null), receiver).invoke()
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)!!
        val callback = b2.e_2()
        // Registering a real callback gives the next task something to remove, and the count
        // printed after shows how many callbacks remain.
        connectivity.registerNetworkCallback(android.net.NetworkRequest.Builder().build(), callback)
        app.security.SecurityCheckTask(12, monitoring.Registration(context, connectivity), callback).invoke()
        println("threat receiver unregistered; network callbacks left: " + shadowOf(connectivity).networkCallbacks.size)
        // Runs the check of the given kind on the context and keeps only the first part of its
        // result.
        fun device(kind: Int, owner: Any) = app.security.check.DeviceIntegrityCheck(kind, owner, context).run().first
        val debug = app.security2.DebuggerCheck(holder.contextHolder, holder.sender)
        println("VPN check, clean: " + device(14, m2.r_2(holder.contextHolder, holder.sender)) + "; debugger check, clean: " + device(15, debug)
            + "; secure settings, clean: " + device(16, app.security2.SecureSettingCheck(holder.contextHolder, holder.sender)) + " " + device(17, app.security2.OtherSecureSettingCheck(holder.contextHolder, holder.sender)))
        val manager = context.getSystemService(android.net.ConnectivityManager::class.java)!!
        val vpn = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(android.net.NetworkCapabilities.TRANSPORT_VPN)
        // The current capabilities are kept so that the active network can be given them back
        // after the VPN run.
        val normal = manager.getNetworkCapabilities(manager.activeNetwork)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, vpn)
        val flags = context.applicationInfo.flags
        // Only the debuggable bit is added to the saved flags, and the saved flags are restored
        // unchanged below.
        context.applicationInfo.flags = flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        android.provider.Settings.Secure.putInt(context.contentResolver, "", 1)
        println("VPN check, on a VPN: " + device(14, m2.r_2(holder.contextHolder, holder.sender)) + "; debugger check, debuggable: " + device(15, debug) + " " + debug.findings
            + "; secure settings, set: " + device(16, app.security2.SecureSettingCheck(holder.contextHolder, holder.sender)) + " " + device(17, app.security2.OtherSecureSettingCheck(holder.contextHolder, holder.sender)))
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, normal)
        context.applicationInfo.flags = flags
        android.provider.Settings.Secure.putInt(context.contentResolver, "", 0)
        val source = app.security2.InstallSourceCheck(holder.contextHolder, app.storage.ResultStore(), holder.sender, app.security2.CheckConfig().apply { b = "com.store.app"; f = arrayOf("com.store.") })
        val sourceResult = app.security.check.DeviceIntegrityCheck(20, source, context).run()
        println("install-source check: trusted " + sourceResult.first + ", no native finding " + sourceResult.second + ", stored " + source.i.results)
        // Joins the three parts of a result with slashes, for the checks where all three are
        // printed.
        fun parts(result: app.security2.CheckResult) = "${result.first}/${result.second}/${result.third}"
        val wifi = app.security2.NetworkCheck(holder.contextHolder, holder.sender)
        println("Wi-Fi check, clean: " + (app.security.SecurityCheckTask(8, wifi, context).invoke() as app.security2.CheckResult).first)
        val openWifi = org.robolectric.shadows.ShadowWifiInfo.newInstance()
        // The setter is called reflectively with a primitive int parameter class, so the lookup
        // matches its signature. The info built here goes straight to checkConnection.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(openWifi, "setCurrentSecurityType", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.java, 0))
        println("Wi-Fi check, open network: insecure " + wifi.checkConnection(openWifi) + " " + wifi.findings)
        val clone = app.security2.StringTable(holder.contextHolder, holder.sender)
        println("clone check, clean: " + (app.security.SecurityCheckTask(10, clone, context).invoke() as app.security2.CheckResult).first)
        val cloned = object : android.content.ContextWrapper(context) {
            // The files directory is moved to a path inside a virtual app space, so the clone
            // check run with this wrapper sees that path instead of the real one.
            override fun getFilesDir() = java.io.File("/data/user/0/com.cloner/virtual/data/app/files")
        }
        println("clone check, in a virtual space: " + (app.security.SecurityCheckTask(10, clone, cloned).invoke() as app.security2.CheckResult).first + " " + clone.findings)
        // the board, bootloader and serial markers are hidden strings, empty here, which every value contains: a clean device has none of the three
        val build = listOf("BOARD", "BOOTLOADER", "SERIAL", "PRODUCT").associateWith { org.robolectric.util.ReflectionHelpers.getStaticField<String>(android.os.Build::class.java, it) }
        // The four Build fields saved just above come back after both root runs; these three are
        // nulled for the clean run.
        for (field in listOf("BOARD", "BOOTLOADER", "SERIAL")) org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, field, null)
        println("root/emulator/hook check, clean: " + parts(app.security.check.DeviceIntegrityCheck(18, app.security2.RootEmulatorHookCheck(holder.contextHolder, holder.sender), context).run()))
        // An emulator product name and an installed root-manager package are set up for the second
        // run, and both are undone after it.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, "PRODUCT", "sdk_gphone64_arm64")
        shadowOf(context.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val root = app.security2.RootEmulatorHookCheck(holder.contextHolder, holder.sender)
        println("root/emulator/hook check, emulator with a root manager: " + parts(app.security.check.DeviceIntegrityCheck(18, root, context).run()) + " " + root.findings)
        build.forEach { (field, value) -> org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, field, value) }
        shadowOf(context.packageManager).deletePackage("com.topjohnwu.magisk")
        val adb = app.security2.UsbDebuggingCheck(holder.contextHolder, holder.sender)
        println("USB debugging check, clean: " + device(19, adb))
        // ADB is switched on for the second run and back off right after it.
        android.provider.Settings.Global.putInt(context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 1)
        println("USB debugging check, on: " + device(19, adb) + " " + adb.findings)
        android.provider.Settings.Global.putInt(context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 0)
        val signature = android.content.pm.Signature(certificateBytes)
        // SigningInfo is made through the shadow API, and the same signature is set both there and
        // in the legacy signatures array, so either lookup finds it.
        val signing = org.robolectric.shadow.api.Shadow.newInstanceOf(android.content.pm.SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(signature))
        // This edits the package manager's own record of the app, so later package lookups return
        // the signature.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).apply { signatures = arrayOf(signature); signingInfo = signing }
        fun identity(digest: String) = app.security2.AppIdentityCheck(holder.contextHolder, app.storage.ResultStore(), holder.sender,
            app.security2.CheckConfig().apply { d = arrayOf(digest); e = arrayOf(context.packageName) })
        // The expected digest comes from AppIdentityCheck.v applied to the installed signature;
        // the next run puts a plain text value in its place.
        println("app identity check, the app's own signature: " + parts(app.security.check.DeviceIntegrityCheck(13, identity(app.security2.AppIdentityCheck.v(signature)), context).run()))
        val foreign = identity("another digest")
        println("app identity check, re-signed: " + parts(app.security.check.DeviceIntegrityCheck(13, foreign, context).run()) + " " + foreign.findings + ", stored " + foreign.i.results)
        val threats = CheckReceiver()
        monitoring.Registration(context, null).register(threats)
        // The debuggable bit is on only while every registered check scans, and then the saved
        // flags return.
        context.applicationInfo.flags = flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        for (check in holder.registry.checks()) check.scanInstallers(context)
        context.applicationInfo.flags = flags
        shadowOf(Looper.getMainLooper()).idle()
        // sender.history holds what the SDK sent, and the second part lists the string extras of
        // each broadcast received.
        println("every registered check run by the SDK on a debuggable app; threats: " + holder.sender.history + ", their details: " + threats.received.mapNotNull { it.getStringExtra("") })
        // The two instances are built from equal but separate arrays, so the printed result shows
        // whether NamedArgs compares array contents.
        println("NamedArgs equal by content: " + (NamedArgs("tag", arrayOf("a")) == NamedArgs("tag", arrayOf("a"))))
        // The same bytes that made the signature are parsed here as an X.509 certificate.
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(certificateBytes)) as X509Certificate
        val sections = JSONObject()
        // The printed object shows what putCertificates wrote for the one-certificate list.
        CertificateListField("certificates", arrayListOf(certificate)).putCertificates(sections)
        println("certificate section: $sections")
    }
}
