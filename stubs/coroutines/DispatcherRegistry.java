// Stand-in for the coroutine library's registry of dispatchers.
package coroutines;

import scheduling.DefaultDispatcher;

public final class DispatcherRegistry {
    public static final DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
}
