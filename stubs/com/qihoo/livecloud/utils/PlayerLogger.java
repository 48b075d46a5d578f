// Stand-in for the Qihoo live-cloud player SDK's logger (SDK not served): v/d/i/w to android.util.Log.
package com.qihoo.livecloud.utils;

import android.util.Log;

public class PlayerLogger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
