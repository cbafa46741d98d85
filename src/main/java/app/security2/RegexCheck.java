package app.security2;

import android.content.Context;
import android.os.Build;
import app.security.PatternWrapper;
import app.security.SecurityCheckTask;
import java.util.regex.Pattern;
import kotlin.text.MatchResult;
import app.security.check.ContextHolder;

/** Checks the app's environment with patterns. */
public final class RegexCheck extends BaseVerifier {
    /** The markers the check looks for; nothing in the app gives them, so they are kept this small. */
    public static final PatternWrapper MARKERS = new PatternWrapper(Pattern.compile("test-keys|generic_x86|emulator"));
    public final Context context;

    public RegexCheck(ContextHolder contextHolder, BroadcastSender sender, Context context) {
        super(contextHolder, sender);
        this.context = context;
    }

    /** The build's tags and fingerprint against the markers of a test or emulator build. */
    public static Object check(RegexCheck check, Context context) {
        Object match = new SecurityCheckTask(0, MARKERS, Build.TAGS + " " + Build.FINGERPRINT).invoke();
        if (match != null) {
            check.reportDetection("buildMarker", ((MatchResult) match).getValue());
        }
        return new CheckResult(match == null, true, true);
    }
}
