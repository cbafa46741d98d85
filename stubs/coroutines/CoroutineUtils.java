// Stand-in for the coroutine library's job-state unboxing and the agent's supervised scope under the names the code calls; hands on to kotlinx.coroutines.
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineUtils {
    /** A completed job's state is its value already. */
    public static Object unbox(Object state) {
        return state;
    }

    /** A scope on this context whose children fail independently. */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(context));
    }
}
