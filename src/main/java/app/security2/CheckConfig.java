package app.security2;

/** Configuration of the app-identity checks: b the install source, d the signing digests, e the package names, f the trusted source prefixes. */
public final class CheckConfig {
    public String b;
    public String[] d;
    public String[] e;
    public String[] f;
}
