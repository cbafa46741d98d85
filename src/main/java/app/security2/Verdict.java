package app.security2;

import java.util.Set;

/** The decision on one flagged package: the rule's name and the permission group it holds, if any. */
public final class Verdict {
    public final String name;
    public final Set permissions;

    public Verdict(String name, Set permissions) {
        this.name = name;
        this.permissions = permissions;
    }
}
