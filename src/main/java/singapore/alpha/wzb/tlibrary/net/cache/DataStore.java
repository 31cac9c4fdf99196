/*
 * Process-wide key-value store held in one eagerly created instance. put replaces an existing
 * value, and get returns null for an absent key.
 */
package singapore.alpha.wzb.tlibrary.net.cache;

import java.util.HashMap;
import java.util.Map;

public class DataStore {
    private static final DataStore instance = new DataStore();
    private final Map<String, Object> data = new HashMap<>();

    public static DataStore getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }
}
