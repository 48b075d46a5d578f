package com.gartano.cp.common.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Server date-times ("yyyy-MM-dd HH:mm:ss", device time zone) to epoch millis.
 */
object TimeUtil {
    /** Null, empty or unparseable text gives 0. */
    @JvmStatic
    fun parseMillis(text: String?): Long {
        if (text.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
