package app.download2

/** A session's configuration, as the capture gate reads it. */
interface SessionConfiguration
