// Stand-in for a library class that the code only builds, told apart by its kind.
package counters;

public final class Counter {
    public final int kind;

    public Counter(int kind) {
        this.kind = kind;
    }
}
