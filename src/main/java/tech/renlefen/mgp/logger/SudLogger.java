/*
 * Static pass-throughs to android.util.Log at the debug, warning and error levels, keeping the
 * caller's tag and message unchanged.
 */
package tech.renlefen.mgp.logger;

import android.util.Log;

/** The game SDK's log lines, to logcat. */
public final class SudLogger {
    private SudLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
