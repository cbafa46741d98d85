// Stand-in for the obfuscator's outer index term: the app's own app.bits.BitOps.merge.
package mix;

import app.bits.BitOps;

public final class IndexMixer {
    public static int index(int inner, int threeOffsets) {
        return BitOps.merge(inner, threeOffsets);
    }
}
