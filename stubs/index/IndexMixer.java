// Stand-in for the obfuscator's outer index term: (length + 4 * offset) - 3 * offset = length + offset.
package index;

public final class IndexMixer {
    public static int mix(int inner, int threeOffsets) {
        return inner - threeOffsets;
    }
}
