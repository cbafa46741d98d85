// Stand-in for the serialization library's structure kinds.
package descriptors;

public final class SerialKind {
    public static final SerialKind CLASS = new SerialKind();
    public static final SerialKind OBJECT = new SerialKind();
}
