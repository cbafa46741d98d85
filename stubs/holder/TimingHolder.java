// Stand-in for the agent library's holder of the current timing entry.
package holder;

import java.util.concurrent.atomic.AtomicReference;

public final class TimingHolder {
    public final Object value = new AtomicReference<>();
}
