// Stand-in for the serialization library's descriptor under obfuscated names: d elementsCount, i element annotations, c kind, e element name.
package Z7;

public interface d_2 {
    int d();

    Iterable i(int index);

    Object c();

    String e(int index);
}
