// Stand-in for the Qihoo video-cloud SDK's network logger (com.qihoo.videocloud.utils), which no
// public registry serves: warnings to logcat.
package com.qihoo.videocloud.utils;

import android.util.Log;

public final class NetLogger {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
