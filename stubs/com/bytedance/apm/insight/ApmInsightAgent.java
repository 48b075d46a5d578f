// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm.insight), which no public registry
// serves. Only the custom-event call this project makes; events go to logcat, nothing is sent.
package com.bytedance.apm.insight;

import android.util.Log;

import org.json.JSONObject;

public final class ApmInsightAgent {
    private ApmInsightAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr) {
        Log.d("ApmInsight", "event " + serviceName + " category=" + category + " metric=" + metric
                + (logExtr != null ? " extra=" + logExtr : ""));
    }
}
