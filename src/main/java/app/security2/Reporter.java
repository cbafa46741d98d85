package app.security2;

import java.util.ArrayList;
import java.util.List;

/** Collects the reasons one package was flagged. */
public final class Reporter {
    public final List<Object> reasons = new ArrayList<>();

    public void report(Object reason) {
        reasons.add(reason);
    }
}
