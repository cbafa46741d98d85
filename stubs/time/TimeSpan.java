// Stand-in for the agent library's default time span.
package time;

public final class TimeSpan {
    public static final int DEFAULT = 0;
}
