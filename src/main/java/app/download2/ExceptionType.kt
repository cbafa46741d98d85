package app.download2

/** Kind of a task's failure. */
enum class ExceptionType {
    general
}
