// Stand-in for the Kotlin runtime's empty set under an obfuscated name.
package n7;

import java.util.Collections;
import java.util.Set;

public final class s_2 {
    public static final Set m = Collections.emptySet();
}
