package app.security;

import java.util.regex.Pattern;

/** A compiled pattern the checks search with. */
public final class PatternWrapper {
    public final Pattern pattern;

    public PatternWrapper(Pattern pattern) {
        this.pattern = pattern;
    }
}
