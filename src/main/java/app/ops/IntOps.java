package app.ops;

/** Inner index term of the decoders; with BitOps.merge it gives length + offset. */
public final class IntOps {
    public static int join(int offset, int length) {
        return length + 4 * offset;
    }
}
