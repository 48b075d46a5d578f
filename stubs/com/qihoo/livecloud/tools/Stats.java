// Stand-in for the Qihoo live-cloud SDK's statistics reporter (com.qihoo.livecloud.tools), which no
// public registry serves: sessions and their events to logcat. Its local auth check knows no
// package, so it lets none pass the licence check.
package com.qihoo.livecloud.tools;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Stats {
    private static final String TAG = "QHVCStats";
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();

    public static void sessionStart(String sessionId, String userId, String business, String networkType,
                                    String sign, Map<String, String> extra) {
        sessions.put(sessionId, business);
        Log.i(TAG, "session " + sessionId + " start " + business + " user=" + userId + " net=" + networkType);
    }

    public static void notifyCommonStat(String sessionId, String event, int type, int errorCode, Map<String, String> extra) {
        Log.i(TAG, "session " + sessionId + " (" + sessions.get(sessionId) + ") " + event + " type=" + type
                + " error=" + errorCode + " " + extra);
    }

    public static void sessionStop(String sessionId) {
        Log.i(TAG, "session " + sessionId + " stop");
    }

    public static void sessionDestroy(String sessionId) {
        sessions.remove(sessionId);
    }

    /** No package is on a local allow list. */
    public static boolean localAuchCheck(String packageName) {
        return false;
    }
}
