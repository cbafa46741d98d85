// Stand-in for the agent library's helper that wraps one provider in a list: the app's CollectionFactory.listOf.
package flow;

import app.security2.CollectionFactory;
import java.util.List;

public final class FlowExtensions {
    public static List toFlow(Object element) {
        return CollectionFactory.listOf(element);
    }
}
