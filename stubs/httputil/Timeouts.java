// Stand-in for the HTTP library's timeout conversion: seconds to milliseconds.
package httputil;

public final class Timeouts {
    public static long fromSeconds(long seconds) {
        return seconds * 1000L;
    }
}
