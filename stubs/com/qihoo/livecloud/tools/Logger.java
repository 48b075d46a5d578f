// Stand-in for the Qihoo live-cloud SDK's logger (com.qihoo.livecloud.tools.Logger), which no
// public registry serves: lines to logcat.
package com.qihoo.livecloud.tools;

import android.util.Log;

public final class Logger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
