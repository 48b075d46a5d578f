package report

import com.bytedance.apm.insight.ApmInsightAgent
import org.json.JSONObject

/**
 * Sends a custom APM event: the string map as its dimensions (category), the number map as its
 * metrics.
 */
object EventReporter {
    @JvmStatic
    fun reportWithMetrics(key: String, category: Map<String, String>, metrics: Map<String, Double>) {
        ApmInsightAgent.monitorEvent(key, JSONObject(category), JSONObject(metrics), null)
    }
}
