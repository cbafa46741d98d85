// Stand-in for the preferences store's migration key sets; ALL is told apart by identity.
package migration;

import java.util.LinkedHashSet;
import java.util.Set;

public final class KeySets {
    public static final Set ALL = new LinkedHashSet();
}
