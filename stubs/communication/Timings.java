// Stand-in for the agent library's communication timings.
package communication;

public final class Timings {
    /** Delay in ms before a disabled agent acts on its disable event. */
    public static final long DISABLE_DELAY = 60_000L;
}
