package app.security2;

/** One reason a package was flagged: the rule and the value that matched. */
public final class Finding {
    public final String name;
    public final String value;

    public Finding(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
