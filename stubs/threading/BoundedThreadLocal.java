// Stand-in for the agent library's thread-local action list: each thread gets its own Vector.
package threading;

import java.util.Vector;

public final class BoundedThreadLocal extends ThreadLocal {
    public final int capacity;

    public BoundedThreadLocal(int capacity) {
        this.capacity = capacity;
    }

    @Override
    protected Object initialValue() {
        return new Vector(capacity);
    }
}
