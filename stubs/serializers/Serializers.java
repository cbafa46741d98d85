// Stand-in for the serialization library's internal helpers.
package serializers;

import java.util.ArrayList;
import java.util.Collections;

public final class Serializers {
    public static Object buildList(ArrayList items) {
        return Collections.unmodifiableList(items);
    }
}
