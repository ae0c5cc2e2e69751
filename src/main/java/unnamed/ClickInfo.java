package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values that describe a click, read back when the click's statistics record is built.
 */
public final class ClickInfo {
    private final Map<String, String> values = new HashMap<String, String>();

    public void putValue(String key, String value) {
        this.values.put(key, value);
    }

    /**
     * Null for a key that was never put.
     */
    public String getValue(String key) {
        return this.values.get(key);
    }
}
