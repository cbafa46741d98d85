// Stand-in for the Kotlin runtime's mapOf under the name the code calls.
package collections;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapBuilders {
    public static Map mapOf(Pair pair) {
        return MapsKt.mapOf(pair);
    }
}
