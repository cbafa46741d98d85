// Stand-in for the agent library's wall clock.
package timing;

public class TimeSource {
    public long millisSinceEpoch() {
        return System.currentTimeMillis();
    }
}
