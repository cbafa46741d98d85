// Stand-in for a serialization-library value that the code only builds lazily beside its serializers, told apart by
// its kind.
package counters;

public final class Counter {
    public final int kind;

    public Counter(int kind) {
        this.kind = kind;
    }
}
