// Stand-in for the obfuscator's key-index term: called as (j, 2, j | n, j & n), it gives n - j.
package channel;

public final class ChannelFactory {
    public static int select(int a, int b, int c, int d) {
        return c + d - b * a;
    }
}
