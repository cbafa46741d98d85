// Stand-in for the agent library's helper that wraps one provider in a list.
package flow;

import kotlin.collections.CollectionsKt;
import java.util.List;

public final class FlowExtensions {
    public static List toFlow(Object element) {
        return CollectionsKt.listOf(element);
    }
}
