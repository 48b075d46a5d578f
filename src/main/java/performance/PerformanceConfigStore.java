/*
 * Process-wide store of string configuration values, held in a public concurrent map and
 * exportable as a JSONObject. getInstance creates the single instance lazily with double-checked
 * locking on the class, and the volatile field makes the fully built instance visible to other
 * threads.
 */
package performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceConfigStore {
    private static volatile PerformanceConfigStore instance = null;
    private CopyOnWriteArraySet<String> keys = new CopyOnWriteArraySet<>();
    public ConcurrentHashMap<String, String> configValues = new ConcurrentHashMap<>();

    private PerformanceConfigStore() {
    }

    public static PerformanceConfigStore getInstance() {
        if (PerformanceConfigStore.instance == null) {
            synchronized (PerformanceConfigStore.class) {
                if (PerformanceConfigStore.instance == null) {
                    PerformanceConfigStore.instance = new PerformanceConfigStore();
                }
            }
        }
        return PerformanceConfigStore.instance;
    }

    /**
     * Copies each current map entry into a new JSONObject. The concurrent map's iterator tolerates
     * writes during the loop, and a JSONException returns whatever entries were copied so far.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : this.configValues.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject;
        }
        catch (JSONException e) {
            return jsonObject;
        }
    }

    /**
     * Builds the same output as toJson, using the same loop.
     */
    public final JSONObject toJsonSnapshot() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : this.configValues.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject;
        }
        catch (JSONException e) {
            return jsonObject;
        }
    }
}
