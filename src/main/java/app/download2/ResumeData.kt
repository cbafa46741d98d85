package app.download2

import kotlinx.serialization.Serializable

/** What a paused download needs to resume: the partial file, the byte to start from and its ETag. */
@Serializable
data class ResumeData(val task: TaskRecord, val data: String, val requiredStartByte: Long, val eTag: String?)
