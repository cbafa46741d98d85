// Stand-in for the agent library's merged callback lambdas, told apart by kind.
package callbacks;

public final class CallbackFactory {
    public final int kind;

    public CallbackFactory(int kind) {
        this.kind = kind;
    }
}
