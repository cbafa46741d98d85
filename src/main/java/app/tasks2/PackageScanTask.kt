/*
 * Lists installed packages with their permissions and asks the verifier about each one, using a
 * fresh reporter. For each non-null verdict it adds the package name to one set and a bundle of
 * name, verdict and reasons to the other. The first part of the result passes only when the
 * flagged set is empty.
 */
package app.tasks2

import android.content.pm.PackageManager
import android.os.Bundle
import app.security2.CheckResult
import app.security2.PackageVerifier
import app.security2.Reporter

/** Kind 1 runs the verifier on each installed package; a flagged package goes to found, its details to flagged. */
class PackageScanTask(
    val packageManager: PackageManager,
    val verifier: PackageVerifier,
    val foundPackages: MutableSet<Any?>,
    val flaggedItems: MutableSet<Any?>,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        for (info in packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // A new reporter per package keeps one package's reasons out of the next package's
            // bundle.
            val reporter = Reporter()
            val verdict = verifier.verifyPackage(packageManager, info, reporter) ?: continue
            foundPackages.add(info.packageName)
            flaggedItems.add(Bundle().apply {
                putString("package", info.packageName)
                putString("verdict", verdict.name)
                putStringArrayList("reasons", ArrayList(reporter.reasons.map { it.toString() }))
            })
        }
        // The whole set is checked, so items already in it before this call also make the first
        // part fail.
        return CheckResult(flaggedItems.isEmpty(), true, true)
    }
}
