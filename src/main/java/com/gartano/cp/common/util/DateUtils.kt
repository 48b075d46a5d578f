package com.gartano.cp.common.util

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss").
 */
object DateUtils {
    /** Epoch millis of [dateTime]; null, empty or unparseable text gives 0. */
    @JvmStatic
    fun getTimeMillis(dateTime: String?): Long = TimeUtil.parseMillis(dateTime)
}
