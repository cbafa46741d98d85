// Stand-in for a library class that the code only builds, told apart by its kind.
package time;

public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
