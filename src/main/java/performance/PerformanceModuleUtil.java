/*
 * Returns config.performance_modules.<moduleName> as a JSONObject, or null when config is null or
 * either level is missing.
 */
package performance;

import org.json.JSONObject;

public final class PerformanceModuleUtil {
    public static JSONObject getPerformanceModule(JSONObject config, String moduleName) {
        if (config == null) {
            return null;
        }
        try {
            config = config.optJSONObject("performance_modules").optJSONObject(moduleName);
            return config;
        }
        catch (Throwable throwable) {
            return null;
        }
    }
}
