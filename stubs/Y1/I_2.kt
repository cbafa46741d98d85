// Stand-in for the work library's await of a worker's future.
package Y1

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

object I_2 {
    suspend fun <T> a(future: ListenableFuture<T>, worker: ListenableWorker): T = future.await()
}
