package com.gartano.cp.common.util

import app.log.AppLogger

/**
 * Tagged logger. An instance logs under its own tag, joining the arguments with spaces; the
 * companion takes the tag with every call. Everything goes through [AppLogger].
 */
class Logger2(private val tag: String) {

    fun log(vararg args: Any?) {
        AppLogger.log(tag, join(args))
    }

    fun d(vararg args: Any?) {
        AppLogger.d(tag, join(args))
    }

    fun debug(vararg args: Any?) {
        AppLogger.debug(tag, join(args))
    }

    fun f(vararg args: Any?) {
        AppLogger.f(tag, join(args))
    }

    fun write(vararg args: Any?) {
        AppLogger.write(tag, join(args))
    }

    fun logEvent(vararg args: Any?) {
        AppLogger.log(tag, join(args))
    }

    fun logMessage(vararg args: Any?) {
        AppLogger.log(tag, join(args))
    }

    fun i(vararg args: Any?) {
        AppLogger.i(tag, join(args))
    }

    fun trace(vararg args: Any?) {
        AppLogger.d(tag, join(args))
    }

    fun error(vararg args: Any?) {
        AppLogger.error(tag, join(args))
    }

    fun attach(vararg args: Any?) {
        AppLogger.log(tag, join(args))
    }

    companion object {
        private fun join(args: Array<out Any?>): String = args.joinToString(" ")

        @JvmStatic
        fun log(tag: String?, vararg args: Any?) {
            AppLogger.log(tag, join(args))
        }

        @JvmStatic
        fun logTag(tag: String?, vararg args: Any?) {
            AppLogger.log(tag, join(args))
        }

        @JvmStatic
        fun logWithTag(tag: String?, vararg args: Any?) {
            AppLogger.log(tag, join(args))
        }

        @JvmStatic
        fun g(tag: String?, vararg args: Any?) {
            AppLogger.log(tag, join(args))
        }

        @JvmStatic
        fun p(tag: String?, vararg args: Any?) {
            AppLogger.log(tag, join(args))
        }

        @JvmStatic
        fun i(msg: String?) {
            AppLogger.i(null, msg)
        }

        @JvmStatic
        fun i(tag: String?, vararg args: Any?) {
            AppLogger.i(tag, join(args))
        }

        @JvmStatic
        fun info(tag: String?, vararg args: Any?) {
            AppLogger.info(tag, join(args))
        }

        @JvmStatic
        fun debug(tag: String?, vararg args: Any?) {
            AppLogger.debug(tag, join(args))
        }

        @JvmStatic
        fun w(tag: String?, vararg args: Any?) {
            AppLogger.warn(tag, join(args))
        }

        @JvmStatic
        fun error(tag: String?, vararg args: Any?) {
            AppLogger.error(tag, join(args))
        }
    }
}
