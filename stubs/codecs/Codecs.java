// Stand-in for the serialization library's adapter constants.
package codecs;

public final class Codecs {
    public static final Codec keyCodec = new Codec();
}
