package app.download2

import kotlinx.serialization.Serializable

/** Why a task failed. */
@Serializable
data class TaskException(val type: ExceptionType)
