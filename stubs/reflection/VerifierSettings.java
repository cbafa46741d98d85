// Stand-in for the Kotlin runtime's function reference: id 1 reads the clock's millisSinceEpoch, other ids close the receiver.
package reflection;

import timing.TimeSource;

public final class VerifierSettings {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int id;

    public VerifierSettings(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int id) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.id = id;
    }

    public Object invoke() {
        if (id == 1) {
            return ((TimeSource) receiver).millisSinceEpoch();
        }
        try {
            ((AutoCloseable) receiver).close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
