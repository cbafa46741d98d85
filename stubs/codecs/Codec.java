// Stand-in for the serialization library's key adapter.
package codecs;

public final class Codec {
}
