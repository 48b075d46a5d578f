/*
 * Varargs logging at four levels over AppLogger: each public method picks a level and a tag and
 * hands its arguments to emit, which splits off a trailing Throwable and joins the rest into one
 * message. Several names share a level, e.g. d, debug, verbose and trace log at debug, while log,
 * f, write and attach log at info.
 */
package com.gartano.cp.common.util

import app.log.AppLogger

/**
 * Tagged logger. An instance logs under its own tag; the companion takes the tag with every call.
 * The arguments are joined with spaces, and a Throwable given last is logged with its stack trace.
 * Everything goes through [AppLogger].
 */
class Logger2(private val tag: String) {

    fun log(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun d(vararg args: Any?) = emit(Level.DEBUG, tag, args)

    fun debug(vararg args: Any?) = emit(Level.DEBUG, tag, args)

    fun verbose(vararg args: Any?) = emit(Level.DEBUG, tag, args)

    fun trace(vararg args: Any?) = emit(Level.DEBUG, tag, args)

    fun i(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun info(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun warn(vararg args: Any?) = emit(Level.WARN, tag, args)

    fun f(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun write(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun logEvent(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun logMessage(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun attach(vararg args: Any?) = emit(Level.INFO, tag, args)

    fun error(vararg args: Any?) = emit(Level.ERROR, tag, args)

    /**
     * There is no separate verbose level; verbose and trace map to DEBUG.
     */
    private enum class Level { DEBUG, INFO, WARN, ERROR }

    companion object {
        /**
         * Serves both the instance and companion methods; although private to the companion, it
         * stays reachable from the instance because a class sees its companion's private members.
         */
        private fun emit(level: Level, tag: String?, args: Array<out Any?>) {
            // Only the last argument is checked: a Throwable anywhere else is joined as text, e.g.
            // ("load", e, 3) logs "load <e.toString()> 3" with no stack trace.
            val throwable = args.lastOrNull() as? Throwable
            // ("failed", e) gives message "failed" with e attached; an empty vararg gives an empty
            // message and no throwable.
            val parts = if (throwable != null) args.copyOfRange(0, args.size - 1) else args
            // Null arguments appear as "null" in the joined text.
            val message = parts.joinToString(" ")
            when (level) {
                Level.DEBUG -> AppLogger.debug(tag, message, throwable)
                Level.INFO -> AppLogger.info(tag, message, throwable)
                Level.WARN -> AppLogger.warn(tag, message, throwable)
                Level.ERROR -> AppLogger.error(tag, message, throwable)
            }
        }

        @JvmStatic
        fun log(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun logTag(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun logWithTag(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun g(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun p(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        /** A message without a tag. */
        @JvmStatic
        fun i(msg: String?) = emit(Level.INFO, null, arrayOf(msg))

        /**
         * Alongside i(msg), a call with one String picks the tagless form in both Kotlin and Java,
         * so i("x") logs "x" as the message; i("tag", "x") picks this one.
         */
        @JvmStatic
        fun i(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun info(tag: String?, vararg args: Any?) = emit(Level.INFO, tag, args)

        @JvmStatic
        fun debug(tag: String?, vararg args: Any?) = emit(Level.DEBUG, tag, args)

        @JvmStatic
        fun w(tag: String?, vararg args: Any?) = emit(Level.WARN, tag, args)

        @JvmStatic
        fun warn(tag: String?, vararg args: Any?) = emit(Level.WARN, tag, args)

        @JvmStatic
        fun error(tag: String?, vararg args: Any?) = emit(Level.ERROR, tag, args)
    }
}
