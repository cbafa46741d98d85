/*
 * Holds a required label and an optional array of string values, with value-based equals, hashCode
 * and toString. The constructor rejects a null label, which lets hashCode call label.hashCode with
 * no null guard. decode transforms a data array in place with a key, first in whole four-byte
 * words and then byte by byte near the end. Its output supplies the parameter name, the cast
 * message and the text pieces used by the other methods.
 */
package app.security2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.bits.BitOps;
import app.mba.Blend;
import app.mix.Merge;
import app.ops.IntOps;

public final class NamedArgs {
    public final String label;
    /**
     * values may be null, and null stays distinct from an empty array: equals tells them apart,
     * and hashCode adds 0 for null but 1 for an empty array.
     */
    public final String[] values;

    public NamedArgs(String tag, String[] values) {
        byte[] data = {};
        decode(data, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        // A null tag fails here, before either field is assigned.
        Intrinsics.checkNotNullParameter(tag, new String(data, charset).intern());
        this.label = tag;
        this.values = values;
    }

    // Transforms data in place with key; the control flow is a flattened state machine.
    public static void decode(byte[] data, byte[] key) {
        byte[] input = data;
        byte[] keyBytes = null;
        // phase alone drives control flow: each pass derives a switch selector from it, and a case
        // either continues with the phase it set or breaks to the reset at the bottom.
        int phase = 1516727821;
        int pos = 0;
        int index = 0;
        int remainder = 0;
        byte[] target = null;

        while (true) {
            int high = (phase & 0x1000000) * (phase | 0x1000000) + (phase & 0xfeffffff) * (~phase & 0x1000000);
            int shifted = phase >>> 8;
            int mixed = Blend.blend(0x26cc2060 & ~high & shifted, shifted, high, (high | 0x26cc2060) & shifted);
            int folded = (mixed ^ 0x264c5215) + (mixed & 0x264c5215) * 2;
            phase = -365117735;
            int flag = 1;
            switch (~folded + (folded | 1) * 2 ^ 0x3962f1ef) {
                case -1896910703:
                    {
                        // at = length - pos by the identity a + b = (a ^ b) + 2*(a & b), and the
                        // key byte there becomes current + other, since 2*(a | b) - (a ^ b) = a +
                        // b; for length 7 and pos 2, at is 5, and the key array is changed in
                        // place.
                        int length = target.length;
                        int negPos = 0 - pos;
                        int at = (length ^ negPos) + (length & negPos) * 2;
                        byte current = keyBytes[at];
                        int sameLength = target.length;
                        int posBack = 0 - negPos;
                        int joined = posBack | sameLength;
                        byte other = keyBytes[Merge.combine(posBack, 2, joined, sameLength ^ posBack ^ joined)];
                        keyBytes[at] = (byte) ((byte) ((byte) 2 * (byte) (other | current)) - (byte) (other ^ current));
                        phase = -746753280;
                        continue;
                    }
                case -1725904394:
                    {
                        // remainder = length % 4 is the number of bytes after the whole words;
                        // when it is 0 the sign test holds and phase jumps, otherwise the case
                        // breaks to the reset.
                        remainder = target.length % 4;
                        long rest = remainder;
                        long one = 1;
                        if (((rest < one ? -1 : rest == one ? 0 : 1) >>> 31 & 1) != 0) {
                            phase = -458924450;
                            continue;
                        }
                        break;
                    }
                case -1399959314:
                    {
                        // Builds a 32-bit word from the four data bytes at index, lower, upper and
                        // top, and another from the key bytes at the same places; for index 0,
                        // before - (index | ~1) is -1 + 2 = 1 and the upper form is -1 + 3 = 2.
                        int top = Blend.blend(0xb82b9fa4 & index, index, 3, 0xb82b9fa7 & index);
                        byte keyTop = (byte) keyBytes[top];
                        int keyHigh = (keyTop & 0x1000000) * (keyTop | 0x1000000) + (keyTop & 0xfeffffff) * (~keyTop & 0x1000000);
                        int before = index - 1;
                        int upper = before - (index | 0xfffffffd);
                        int keyUpperByte = keyBytes[upper] & 0xff;
                        int keyUpperBits = keyUpperByte * (~keyUpperByte & 0x10000);
                        int keyWordA = Blend.fold(keyUpperBits, keyHigh, 1, -1 - keyUpperBits | -1 - keyHigh);
                        int lower = before - (index | 0xfffffffe);
                        int keyLowerByte = keyBytes[lower] & 0xff;
                        int keyLowerBits = keyLowerByte * (~keyLowerByte & 0x100);
                        int keyWordB = keyLowerBits - 1 - (~keyWordA | keyLowerBits);
                        int keyLowest = keyBytes[index] & 0xff;
                        int keyWord = Blend.fold(keyWordB, keyLowest, 1, -1 - keyWordB | -1 - keyLowest);
                        byte dataTop = (byte) target[top];
                        int dataHigh = (dataTop & 0x1000000) * (dataTop | 0x1000000) + (dataTop & 0xfeffffff) * (~dataTop & 0x1000000);
                        int dataUpperByte = target[upper] & 0xff;
                        int dataWordA = (dataUpperByte * (~dataUpperByte & 0x10000) & ~dataHigh) + dataHigh;
                        int dataLowerByte = target[lower] & 0xff;
                        int dataLowerBits = dataLowerByte * (~dataLowerByte & 0x100);
                        int dataWordB = ~((~dataLowerBits | 0x3652d953 | dataWordA) - (dataLowerBits & 0x3652d953 | dataWordA));
                        int dataLowest = target[index] & 0xff;
                        int dataWord = ~((~dataWordB | 0x557285b4 | dataLowest) - (dataWordB & 0x557285b4 | dataLowest));
                        double keyAsDouble = keyWord;
                        // Comparing with NaN yields 1, and 1 >>> 31 is 0, so keyShifted equals
                        // keyWord.
                        int keyShifted = keyWord << ((keyAsDouble < Double.NaN ? -1 : keyAsDouble == Double.NaN ? 0 : 1) >>> 31);
                        int adjusted = -1254002618 - (keyShifted & 2 | -1672003491 - keyShifted);
                        // adjusted + dataWord - 2*(adjusted & dataWord) is adjusted ^ dataWord,
                        // written back low byte first at index, then at lower, upper and top.
                        int word = adjusted + dataWord - (adjusted & dataWord) * 2;
                        target[index] = (byte) word;
                        target[lower] = (byte) (word >>> 8);
                        target[upper] = (byte) (word >>> 16);
                        target[top] = (byte) (word >>> 24);
                        // (index ^ 4) + 2*(index & 4) is index + 4; for index 4 that is 0 + 8 = 8.
                        index = (index ^ 4) + (index & 4) * 2;
                        int length = target.length;
                        int negRemainder = 0 - target.length % 4;
                        long at = index;
                        long limit = BitOps.merge(length & 2 | IntOps.join(negRemainder, length), negRemainder * 3);
                        // The word loop repeats while index is below a bound computed from the
                        // length and its remainder; after that, phase becomes -169475207, the same
                        // step the entry case picks when no whole word exists.
                        int below = (at < limit ? -1 : at == limit ? 0 : 1) >>> 31 & 1;
                        phase = below != 0 ? -1605440657 : -365117735;
                        if (below != 0) {
                            continue;
                        }
                        phase = -169475207;
                        continue;
                    }
                case -1135475043:
                    return;
                case 180635757:
                    {
                        int length = data.length;
                        int negRemainder = 0 - data.length % 4;
                        // (a ^ ~b) + 2*(a | b) + 1 equals a + b, so this tests length - length % 4
                        // <= 0: for length 3 the sum is 0 and the word loop is skipped, for length
                        // 6 it is 4 and the loop runs.
                        if ((length ^ ~negRemainder) + (length | negRemainder) * 2 + 1 <= 0) {
                            flag = 0;
                        }
                        phase = flag != 0 ? -1605440657 : -365117735;
                        if (flag == 0) {
                            phase = -169475207;
                        }
                        // Binds key and target and starts index at 0 whichever way the test went.
                        keyBytes = key;
                        target = input;
                        index = 0;
                        continue;
                    }
                case 511524454:
                    {
                        int length = target.length;
                        int negPos = 0 - pos;
                        int posBack = 0 - negPos;
                        int sameLength = target.length;
                        // Tail step: (len | -pos)*2 - (len ^ -pos) is len - pos, and the key and
                        // write indexes reduce to the same value, so the step works pos bytes from
                        // the end; the write uses (k - c) + 2*(~k & c) = k ^ c.
                        byte current = target[(sameLength | negPos) * 2 - (sameLength ^ negPos)];
                        int keyLength = target.length;
                        byte keyByte = keyBytes[(negPos ^ keyLength) + (keyLength & negPos) * 2];
                        target[(length ^ posBack) - (~length & posBack) * 2] = (byte) ((byte) ((byte) keyByte - (byte) current)
                                + (byte) ((byte) 2 * (byte) (~keyByte & current)));
                        remainder = BitOps.mix(pos, 3, ~pos * 2);
                        long at = pos;
                        long two = 2;
                        if (((at < two ? -1 : at == two ? 0 : 1) >>> 31 & 1) != 0) {
                            phase = -458924450;
                            continue;
                        }
                        break;
                    }
                case 961838909:
                    {
                        int length = target.length;
                        int negRemainder = 0 - remainder;
                        // The key byte read here is compared with NaN, which yields 1, so flag
                        // stays 1, phase becomes -746753280 and pos takes remainder.
                        double value = (byte) keyBytes[(length | negRemainder) - (0x9dab291 & ~negRemainder & length) + ((negRemainder | 0x9dab291) & length)];
                        if ((value < Double.NaN ? -1 : value == Double.NaN ? 0 : 1) <= -1) {
                            flag = 0;
                        }
                        if (flag == 0) {
                            phase = 1093626513;
                        }
                        if (flag != 0) {
                            phase = -746753280;
                        }
                        pos = remainder;
                        continue;
                    }
                default:
                    break;
            }
            phase = -365117735;
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Only the exact NamedArgs class matches, and a null argument gives a null class, so it
        // returns false.
        if (this == o)
            return true;

        Class<?> clazz = (o != null ? o.getClass() : null);

        if (!NamedArgs.class.equals(clazz))
            return false;

        byte[] data = {};
        decode(data, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;

        Intrinsics.checkNotNull(o, new String(data, charset).intern());

        NamedArgs other = (NamedArgs) o;

        String[] actualValues = other.values;

        if (!Intrinsics.areEqual(label, other.label))
            return false;

        String[] values = this.values;

        // Two null arrays match, one null against one non-null does not, and two non-null arrays
        // are compared element by element by Arrays.equals.
        if (values != null) {
            if (actualValues == null || !Arrays.equals(values, actualValues))
                return false;
        } else if (actualValues != null)
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // label is never null after the constructor check, and treating null values as 0 keeps
        // hashCode consistent with equals.
        int result = label.hashCode() * 31;
        String[] values = this.values;

        return result + (values != null ? Arrays.hashCode(values) : 0);
    }

    @Override
    public final String toString() {
        String result;

        // Arrays.toString gives "null" for a null array and bracketed, comma-separated elements
        // otherwise.
        result = Arrays.toString(values);

        byte[] prefixData = {};
        decode(prefixData, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        String prefix = new String(prefixData, charset).intern();

        byte[] separatorData = {};
        decode(separatorData, new byte[]{});
        String separator = new String(separatorData, charset).intern();

        byte[] suffixData = {-34};
        decode(suffixData, new byte[]{});
        String suffix = new String(suffixData, charset).intern();

        // The pieces always join in the order prefix, label, separator, values, suffix, and each
        // decoded piece comes from its own byte array.
        return prefix + label + separator + result + suffix;
    }
}
