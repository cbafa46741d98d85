package app.security2;

import java.util.List;

/** A permission group a flagged package holds in full. */
public final class PermissionViolation {
    public final String name;
    public final List group;

    public PermissionViolation(String name, List group) {
        this.name = name;
        this.group = group;
    }

    @Override
    public String toString() {
        return name + "=" + group;
    }
}
