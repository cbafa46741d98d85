// Stand-in for the obfuscator's length helper: the bytes left after whole four-byte words.
package util;

public final class Lengths {
    public static int remainder(int length) {
        return length % 4;
    }
}
