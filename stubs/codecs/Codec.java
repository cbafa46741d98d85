// Stand-in for a library's key adapter.
package codecs;

public final class Codec {
}
