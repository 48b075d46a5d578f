/*
 * Info-level logging through AppLogger; the one-argument form logs with a null tag.
 */
package com.gartano.cp.common.util

import app.log.AppLogger

object LogUtil {
    @JvmStatic
    fun i(message: String?) {
        AppLogger.i(null, message)
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        AppLogger.i(tag, message)
    }
}
