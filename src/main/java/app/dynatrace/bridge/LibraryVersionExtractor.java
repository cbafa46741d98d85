package app.dynatrace.bridge;

/** Which value a library-version component extracts: 7 target SDK, 8 min SDK, 9 form factor, other the installer. */
public final class LibraryVersionExtractor {
    public final int m;

    public LibraryVersionExtractor(int m) {
        this.m = m;
    }
}
