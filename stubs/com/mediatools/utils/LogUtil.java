// Stand-in for the vendor media-tools library's com.mediatools.utils.LogUtil (not served): only e,
// to android.util.Log.
package com.mediatools.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
