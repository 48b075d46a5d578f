package com.gartano.cp.common.util

import java.util.Locale

/**
 * Lenient number parsing (surrounding spaces trimmed, a default on null or bad input) and the
 * number and countdown texts shown in rooms.
 */
object StringParser {

    @JvmStatic
    fun parseInt(value: String?, defValue: Int): Int = value?.trim()?.toIntOrNull() ?: defValue

    @JvmStatic
    fun toInt(value: String?, defValue: Int): Int = parseInt(value, defValue)

    @JvmStatic
    fun parseFloatOrDefault(value: String?, defValue: Float): Float =
        value?.trim()?.toFloatOrNull() ?: defValue

    /** Below 10,000 the plain number; from 10,000 on, tens of thousands with one decimal: 12345 gives "1.2w". */
    @JvmStatic
    fun formatNumber(value: Long): String {
        if (value < 10000L) return value.toString()
        val text = String.format(Locale.US, "%.1f", value / 10000.0)
        return (if (text.endsWith(".0")) text.dropLast(2) else text) + "w"
    }

    /** Seconds as mm:ss, e.g. 75 gives "01:15"; negative values show "00:00". */
    @JvmStatic
    fun formatCountDown(seconds: Long): String {
        val s = seconds.coerceAtLeast(0L)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** Seconds as a remaining time: "1天2小时3分", "2小时3分", "3分5秒" or "5秒". */
    @JvmStatic
    fun formatSeconds(seconds: Long): String {
        val s = seconds.coerceAtLeast(0L)
        val days = s / 86400
        val hours = s % 86400 / 3600
        val minutes = s % 3600 / 60
        val secs = s % 60
        return when {
            days > 0 -> "${days}天${hours}小时${minutes}分"
            hours > 0 -> "${hours}小时${minutes}分"
            minutes > 0 -> "${minutes}分${secs}秒"
            else -> "${secs}秒"
        }
    }
}
