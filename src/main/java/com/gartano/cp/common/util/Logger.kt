package com.gartano.cp.common.util

import app.log.AppLogger

/**
 * Tag-first logging; a trailing Throwable is logged with its stack trace.
 */
object Logger {
    @JvmStatic
    fun log(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.log(tag, message, throwable)
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        AppLogger.i(tag, message)
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        AppLogger.warn(tag, message)
    }
}
