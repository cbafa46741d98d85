package app.download2

import java.io.Serializable

/** A post to the Dart side; the fallback keeps the update when it cannot be delivered. */
class BackgroundPost(val task: TaskRecord, val methodName: String, val args: Serializable, val fallback: suspend () -> Unit)
