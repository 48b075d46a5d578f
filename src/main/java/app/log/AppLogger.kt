package app.log

import android.util.Log
import app.zlog.LogcatPrinter
import app.zlog.XLogPrinter
import com.gartano.cp.common.util.AppContext
import log.config.FileConfig
import log.config.LogConfig
import logger.Logger2

/**
 * The app's log facade. Every call is printed at its level under the given tag (a null tag
 * becomes "AppLogger"); a Throwable is appended with its stack trace. Until [init] runs, lines go
 * straight to logcat; from then on through the zlog printers: logcat, and the xlog files under
 * files/zlog (INFO and up) that log upload collects. [setCommonParams] records what the upload
 * carries.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    /** Directory of the xlog files, under the app's files dir. */
    const val LOG_SUB_DIR = "zlog"

    @Volatile
    private var logcatPrinter: LogcatPrinter? = null

    @Volatile
    var filePrinter: XLogPrinter? = null
        private set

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
        if (initialized) return
        val context = AppContext.getContext()
        logcatPrinter = LogConfig.LogConfigBuilder()
            .withLevel(Log.VERBOSE)
            .build()
            .newLogger("logcat")
        filePrinter = FileConfig.FileConfigBuilder()
            .withLevel(Log.INFO)
            .withCacheDir(context.filesDir.absolutePath)
            .withSubCacheDir(LOG_SUB_DIR)
            .withNameprefix("cp")
            .withCacheDays(7)
            .build()
            .newLogger("xlog")
        Logger2.setPrinters(logcatPrinter!!, filePrinter!!)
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
        val realTag = tag ?: DEFAULT_TAG
        val logcat = logcatPrinter
        if (logcat == null) {
            Log.println(priority, realTag, body)
            return
        }
        logcat.print(priority, false, false, false, realTag, body)
        filePrinter?.print(priority, false, false, false, realTag, body)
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
