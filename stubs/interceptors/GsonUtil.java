// Stand-in for the agent library's list of JSON interceptors.
package interceptors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GsonUtil {
    public static final List interceptors = new CopyOnWriteArrayList();
}
