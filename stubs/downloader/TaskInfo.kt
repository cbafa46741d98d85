// Stand-in for the downloader library's serializable task summary.
package downloader

import kotlinx.serialization.Serializable

@Serializable
class TaskInfo(val taskId: String = "")
