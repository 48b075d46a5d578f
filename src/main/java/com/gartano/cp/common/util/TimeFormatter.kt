package com.gartano.cp.common.util

/**
 * Countdown seconds as mm:ss.
 */
object TimeFormatter {
    @JvmStatic
    fun format(seconds: Long): String = StringParser.formatCountDown(seconds)
}
