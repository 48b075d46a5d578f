/*
 * Forwards named events, with optional string dimensions and numeric metrics, to EventReporter. A
 * null or empty map is replaced with a new empty HashMap, so the reporter never gets a null, while
 * a non-empty map is passed on unchanged.
 */
package apm

import report.EventReporter
import java.util.HashMap

object EventTracker {
    private val sampleRates = arrayOf(
        1, 3, 5, 10, 30
    )
    private var sampleLevel = -1
    private var sampleCount = -1

    @JvmStatic
    fun report(key: String, map: Map<String, String>?) {
        reportWithMetrics(key, map)
    }

    @JvmStatic
    fun reportWithMetrics(
        key: String,
        map: Map<String, String>? = null,
        map1: Map<String, Double>? = null
    ) {
        EventReporter.reportWithMetrics(
            key,
            if (map == null || map.isEmpty()) HashMap<String, String>() else map,
            if (map1 == null || map1.isEmpty()) HashMap<String, Double>() else map1
        )
    }
}
