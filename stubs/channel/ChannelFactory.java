// Stand-in for the obfuscator's key-index term: the app's own app.mix.Merge.combine.
package channel;

import app.mix.Merge;

public final class ChannelFactory {
    public static int select(int a, int b, int c, int d) {
        return Merge.combine(a, b, c, d);
    }
}
