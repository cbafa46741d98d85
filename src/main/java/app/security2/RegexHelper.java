package app.security2;

import java.util.regex.Matcher;
import kotlin.text.Regex;

/** The next match of a pattern in the input from an index, or null. */
public final class RegexHelper {
    public static Object findNext(Matcher matcher, int from, CharSequence input) {
        return new Regex(matcher.pattern()).find(input, from);
    }
}
