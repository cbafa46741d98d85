package app.security2;

import kotlin.jvm.functions.Function1;

/** Kind 0 formats a byte as two lower-case hex digits. */
public final class ByteFormatter implements Function1<Byte, String> {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String invoke(Byte value) {
        return String.format("%02x", value);
    }
}
