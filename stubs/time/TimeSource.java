// Stand-in for a serialization-library value that the code only builds lazily beside its serializers, told apart by
// its kind.
package time;

public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
