// Stand-in for the serialization library's naming-strategy check of a descriptor.
package d8;

public final class j {
    public static void h(Z7.d_2 descriptor, c8.b_2 json) {
        // the stand-in Json has no naming strategy to check
    }
}
