package app.download2

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

/** Waits for a future without blocking the thread. */
object V_2 {
    suspend fun b(future: ListenableFuture<*>): Any? = future.await()
}
