/*
 * Static front over AppLogger for Kotlin and Java callers: each method forwards its tag, message
 * and optional throwable to one AppLogger level, so several names share a level.
 */
package com.gartano.cp.common.util

import app.log.AppLogger

/**
 * Tag-first logging; a trailing Throwable is logged with its stack trace.
 */
object Logger {
    @JvmStatic
    @JvmOverloads
    fun log(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.log(tag, message, throwable)
    }

    @JvmStatic
    fun i(tag: String?, content: String?) {
        AppLogger.i(tag, content)
    }

    @JvmStatic
    @JvmOverloads
    fun info(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.info(tag, message, throwable)
    }

    /**
     * w, warn and warning all log at warn level.
     */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.warn(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.warn(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warning(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.warn(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, throwable: Throwable? = null) {
        AppLogger.error(tag, message, throwable)
    }
}
