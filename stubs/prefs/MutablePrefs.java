// Stand-in for the preferences store's editable preferences: a map from key to value, closed to edits once frozen.
package prefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MutablePrefs {
    public final Map<PrefKey, Object> preferencesMap = new LinkedHashMap<>();
    public boolean frozen;

    public Map<PrefKey, Object> asMap() {
        return Collections.unmodifiableMap(preferencesMap);
    }

    public void checkMutable() {
        if (frozen) {
            throw new IllegalStateException("Preferences can no longer be changed.");
        }
    }

    /** A null value removes the key. */
    public void set(PrefKey key, Object value) {
        checkMutable();
        if (value == null) {
            preferencesMap.remove(key);
        } else {
            preferencesMap.put(key, value);
        }
    }

    public Object remove(PrefKey key) {
        checkMutable();
        return preferencesMap.remove(key);
    }
}
