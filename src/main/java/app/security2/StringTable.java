package app.security2;

import app.security.check.ContextHolder;
import java.util.ArrayList;
import java.util.List;

/** Looks for the markers of a cloned or virtual app space. */
public final class StringTable extends BaseVerifier {
    public static final List<String> markers = new ArrayList<>(); // TODO(security-checks)

    public StringTable(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
