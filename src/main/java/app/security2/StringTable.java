package app.security2;

import app.security.check.ContextHolder;
import java.util.Arrays;
import java.util.List;

/** Looks for the markers of a cloned or virtual app space. */
public final class StringTable extends BaseVerifier {
    /** Path parts of the app spaces that run a second copy of an app; the code gives no table, so it is kept this small. */
    public static final List<String> markers = Arrays.asList("/virtual/", "parallel");

    public StringTable(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
