// Stand-in for the agent library's JSON helpers.
package json;

import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }

    public static boolean isTrue(String key, JSONObject json) {
        return json.optBoolean(key);
    }

    /** Whole numbers become Long and other numbers Double, so equal values compare equal. */
    public static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    public static boolean hasEventProperties(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            if (keys.next().startsWith("event_properties.")) {
                return true;
            }
        }
        return false;
    }
}
