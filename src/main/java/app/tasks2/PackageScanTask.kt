package app.tasks2

import android.content.pm.PackageManager
import app.security2.PackageVerifier

/** Kind 1 scans the installed packages with the verifier and collects the flagged ones. */
class PackageScanTask(
    val packageManager: PackageManager,
    val verifier: PackageVerifier,
    val foundPackages: MutableSet<Any?>,
    val flaggedItems: MutableSet<Any?>,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // TODO(security-setup)
        throw UnsupportedOperationException("invoke")
    }
}
