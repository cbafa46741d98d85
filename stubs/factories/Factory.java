// Stand-in for the agent library's merged factory lambdas, told apart by their arguments.
package factories;

import callbacks.CallbackFactory;
import support.Holder;

public final class Factory {
    public Object kind;
    public Object holder;
    public Object callbacks;

    public Factory(int kind) {
        this.kind = kind;
    }

    public Factory(Holder holder, CallbackFactory callbacks) {
        this.holder = holder;
        this.callbacks = callbacks;
    }
}
