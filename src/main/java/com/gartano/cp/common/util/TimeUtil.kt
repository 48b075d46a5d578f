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

    /** How long ago since was, seen at now: "刚刚", "N分钟前", "N小时前" or "N天前". */
    @JvmStatic
    fun formatElapsed(since: Long, now: Long): String {
        val minutes = (now - since) / 60_000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            else -> "${minutes / (24 * 60)}天前"
        }
    }
}
