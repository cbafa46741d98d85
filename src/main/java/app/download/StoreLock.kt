package app.download

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs [block] while holding the lock, waiting for it without blocking the thread. */
suspend fun <T> Mutex.runLocked(block: () -> T): T = withLock { block() }
