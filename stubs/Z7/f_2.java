// Stand-in for the serialization library's enum kind constant.
package Z7;

public final class f_2 {
    public static final Object s = kotlinx.serialization.descriptors.SerialKind.ENUM.INSTANCE;
}
