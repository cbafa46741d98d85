package app.dynatrace.bridge;

/** A parsed request url: its sanitised form. */
public final class ParsedUrl {
    public final String a;

    public ParsedUrl(String a) {
        this.a = a;
    }
}
