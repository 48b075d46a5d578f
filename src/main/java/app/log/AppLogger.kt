package app.log

import android.util.Log

/**
 * The app's log facade. Every call goes to logcat at its level under the given tag (a null tag
 * becomes "AppLogger"); a Throwable is appended with its stack trace. [init] and [setCommonParams]
 * record the state that log upload reads.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    @Volatile
    var initialized: Boolean = false
        private set

    /** Device id and common params attached to uploaded logs. */
    var deviceId: String = ""
        private set
    val commonParams: MutableMap<String, String> = LinkedHashMap()

    @JvmStatic
    val instance: AppLogger
        get() = this

    @JvmStatic
    val logger: AppLogger
        get() = this

    @JvmStatic
    fun init() {
        initialized = true
    }

    @JvmStatic
    fun setCommonParams(deviceId: String?, params: Map<String, String>?) {
        this.deviceId = deviceId ?: ""
        commonParams.clear()
        params?.let { commonParams.putAll(it) }
    }

    private fun print(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        val body = if (throwable != null) {
            (message ?: "") + '\n' + Log.getStackTraceString(throwable)
        } else {
            message ?: ""
        }
        Log.println(priority, tag ?: DEFAULT_TAG, body)
    }

    @JvmStatic
    @JvmOverloads
    fun log(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.INFO, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun info(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.INFO, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.INFO, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.DEBUG, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.DEBUG, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.WARN, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.ERROR, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.ERROR, tag, message, throwable)
    }

    /** A debug line with the stack trace of [throwable] (callers pass a fresh Exception for "where from"). */
    @JvmStatic
    @JvmOverloads
    fun trace(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.DEBUG, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun logWithStack(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.INFO, tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun exception(tag: String?, message: String?, throwable: Throwable? = null) {
        print(Log.ERROR, tag, message, throwable)
    }

    @JvmStatic
    fun eLog(tag: String?, message: String?) {
        print(Log.ERROR, tag, message, null)
    }

    /** File-level record: kept at INFO. */
    @JvmStatic
    fun f(tag: String?, message: String?) {
        print(Log.INFO, tag, message, null)
    }

    @JvmStatic
    fun write(tag: String?, message: String?) {
        print(Log.INFO, tag, message, null)
    }

    @JvmStatic
    fun print(tag: String?, message: String?) {
        print(Log.INFO, tag, message, null)
    }

    @JvmStatic
    fun logLogin(tag: String?, message: String?) {
        print(Log.INFO, tag, message, null)
    }
}
