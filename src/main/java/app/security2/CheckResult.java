package app.security2;

/** A check's verdict in three flags; true means that part passed. */
public final class CheckResult {
    public final boolean first;
    public final boolean second;
    public final boolean third;

    public CheckResult(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
