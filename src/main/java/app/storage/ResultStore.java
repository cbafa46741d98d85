package app.storage;

import java.util.concurrent.ConcurrentHashMap;

/** The last result of each check, by name. */
public final class ResultStore {
    public final ConcurrentHashMap<String, Boolean> results = new ConcurrentHashMap<>();

    public void record(Object key, boolean flag) {
        results.put(String.valueOf(key), flag);
    }
}
