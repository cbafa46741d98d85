package app.dynatrace.bridge;

/** A parsed request url: its sanitised form. */
public final class l0_2 {
    public final String a;

    public l0_2(String a) {
        this.a = a;
    }
}
