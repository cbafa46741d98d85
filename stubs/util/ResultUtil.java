// Stand-in for the agent library's JSON merge helper.
package util;

import java.util.Collection;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultUtil {
    /** Copies each key of the source into the target, except the keys in the collection. */
    public static void mergeInto(JSONObject target, JSONObject source, Collection skipped) throws JSONException {
        for (Iterator<String> keys = source.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!skipped.contains(key)) {
                target.put(key, source.get(key));
            }
        }
    }
}
