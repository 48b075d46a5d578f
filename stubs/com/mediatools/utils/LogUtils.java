// Stand-in for the vendor media-tools library's com.mediatools.utils.LogUtils (not served by any
// registry): info and error lines to logcat.
package com.mediatools.utils;

import android.util.Log;

public class LogUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
