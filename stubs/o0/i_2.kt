// Stand-in for the futures library's adapter from a resolver to a future.
package o0

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

object i_2 {
    @JvmStatic
    fun g(resolver: A5.v_2): ListenableFuture<Any?> {
        val future = SettableFuture.create<Any?>()
        resolver.executor.execute {
            try {
                future.set(resolver.block())
            } catch (e: Throwable) {
                future.setException(e)
            }
        }
        return future
    }
}
