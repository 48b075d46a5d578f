package debug;

import android.util.Log;

/**
 * Debug lines of the game host to logcat, tagged "prefix tag"; the prefix is a setting of the
 * process (Config.tagPrefix).
 */
public final class DebugLog {
    public static final class Config {
        public volatile String tagPrefix = "util";
    }

    private static final Config config = new Config();

    private DebugLog() {
    }

    public static Config getConfig() {
        return config;
    }

    public static void log(String tag, String msg) {
        Log.d(config.tagPrefix + " " + tag, msg);
    }

    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
