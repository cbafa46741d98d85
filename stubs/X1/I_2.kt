// Stand-in for the Room library's coroutine helpers: the context a database call runs in.
package X1

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object I_2 {
    @JvmStatic
    fun s(db: x1.u_2, inTransaction: Boolean): CoroutineContext = Dispatchers.IO
}
