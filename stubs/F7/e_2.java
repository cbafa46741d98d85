// Stand-in for the Kotlin runtime's default random.
package F7;

public final class e_2 {
    public static final d_2 m = new d_2();
}
