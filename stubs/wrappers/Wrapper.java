// Stand-in for the agent library's merged wrapper lambdas, told apart by kind.
package wrappers;

public final class Wrapper {
    public final int kind;
    public final Object target;

    public Wrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
