// Stand-in for the obfuscator's outer index term: the app's own app.bits.BitOps.merge.
package index;

import app.bits.BitOps;

public final class IndexMixer {
    public static int mix(int inner, int threeOffsets) {
        return BitOps.merge(inner, threeOffsets);
    }
}
