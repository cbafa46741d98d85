// Stand-in for the coroutine library's default dispatcher holder.
package scheduling;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DefaultDispatcher {
    public final CoroutineDispatcher dispatcher = Dispatchers.getDefault();
}
