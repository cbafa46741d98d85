// Stand-in for the serialization library's Json instance: its configuration.
package c8;

public final class b_2 {
    public final Object a;

    public b_2(Object a) {
        this.a = a;
    }
}
