// Stand-in for the agent library's observer registry: a lock and the set of observers it guards.
package registry;

import java.util.LinkedHashSet;

public final class ObserverRegistry {
    public final Object lock = new Object();
    public final Object observers = new LinkedHashSet<>();
}
