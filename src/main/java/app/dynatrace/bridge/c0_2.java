package app.dynatrace.bridge;

/** Which value a library-version component extracts: 7 target SDK, 8 min SDK, 9 form factor, other the installer. */
public final class c0_2 {
    public final int m;

    public c0_2(int m) {
        this.m = m;
    }
}
