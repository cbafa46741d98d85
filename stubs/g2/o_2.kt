// Stand-in for the work library's log tag of the foreground updater.
package g2

object o_2 {
    @JvmField
    val a = "WorkForegroundUpdater"
}
