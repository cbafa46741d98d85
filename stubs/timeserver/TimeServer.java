// Stand-in for the time server (a host) that the security SDK syncs its clock from: it answers this machine's current time.
package timeserver;

public final class TimeServer {
    /** The server's current time, in milliseconds since the epoch. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
