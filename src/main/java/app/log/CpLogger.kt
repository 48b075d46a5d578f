package app.log

/**
 * Tag-first logging for the CP screens; goes through [AppLogger].
 */
object CpLogger {
    @JvmStatic
    fun log(tag: String?, message: String?) {
        AppLogger.log(tag, message)
    }

    @JvmStatic
    fun info(tag: String?, message: String?) {
        AppLogger.info(tag, message)
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        AppLogger.d(tag, message)
    }
}
