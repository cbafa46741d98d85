package app.download2

/** The base directory a task's file is kept in. */
enum class BaseDirectory {
    applicationDocuments,
    temporary,
    applicationSupport,
    applicationLibrary,
    root
}
