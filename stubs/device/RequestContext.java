// Stand-in for the agent library's request context: clock and the current request.
package device;

import java.util.concurrent.atomic.AtomicReference;

public final class RequestContext {
    public Object timeSource;
    public AtomicReference current;
}
