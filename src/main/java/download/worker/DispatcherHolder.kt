package download.worker

/** Marks a batch slot that has no value yet. */
object DispatcherHolder {
    @JvmField
    val UNINITIALIZED = Any()
}
