// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm), which no public registry serves.
// Only the member this project calls: application start-up trace points, written to logcat.
package com.bytedance.apm.agent.v2.instrumentation;

import android.util.Log;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String method, boolean isStart) {
        Log.d("ApmInsight", (isStart ? "begin " : "end ") + "app " + method);
    }
}
