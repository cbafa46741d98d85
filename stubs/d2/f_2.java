// Stand-in for the work library's constraint tracker: its lock, listeners, and stopTracking as d().
package d2;

import java.util.LinkedHashSet;
import java.util.Set;

public class f_2 {
    public final Object c = new Object();
    public final Set d = new LinkedHashSet();
    public volatile boolean tracking = true;

    /** Stops tracking the constraint. */
    public void d() {
        tracking = false;
    }
}
