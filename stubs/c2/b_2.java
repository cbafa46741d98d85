// Stand-in for the work library's constraint controller: its tracker.
package c2;

public final class b_2 {
    public final d2.f_2 a;

    public b_2(d2.f_2 a) {
        this.a = a;
    }
}
