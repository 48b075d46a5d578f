/*
 * Writes log calls to xlog files. Construction opens the xlog writer and appender with settings
 * derived from the FileConfig, so an instance must exist before any write, flush or upload. print
 * filters by level and tags like the logcat printer. logWithCaller then builds the body, finds the
 * source file, method and line to report, and passes each entry to Xlog.logWrite2. flush and
 * upload push buffered entries to disk; upload also zips the log directory on an IO coroutine.
 */
package app.zlog

import async.printAsync
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import core.Printer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.config.FileConfig
import android.os.Looper
import android.os.Process
import util.LogFiles
import util.PrinterMapper
import util.TraceUtils

class XLogPrinter(
        override val tag: String,
        val config: FileConfig,
        private val printer: SilentPrinter = SilentPrinter(tag, config),
) : Printer<FileConfig> {

    private val xlogConfig: Xlog.XLogConfig

    /**
     * Both open calls get the same directory as cache and log directory. Console output is
     * switched off, so entries reach only the files. The appender opens at LEVEL_ALL, while
     * Xlog.open uses the configured level.
     */
    init {
        val xlog = Xlog()
        xlogConfig = config.createXLogConfig()
        Xlog.open(true,
                xlogConfig.level,
                xlogConfig.mode,
                xlogConfig.cachedir,
                xlogConfig.cachedir,
                xlogConfig.nameprefix,
                xlogConfig.pubkey)

        Log.setLogImp(xlog)
        Log.setConsoleLogOpen(false)
        Log.appenderOpen(Xlog.LEVEL_ALL,
                xlogConfig.mode,
                xlogConfig.cachedir,
                xlogConfig.cachedir,
                xlogConfig.nameprefix,
                xlogConfig.cachedays)
    }

    override fun print(
            level: Int,
            withStack: Boolean,
            split: Boolean,
            async: Boolean,
            tag: String?,
            msg: String?,
    ) {
        if (config.level > level) {
            return
        }
        val realTag = tag ?: config.tag
        if (config.whiteTag.isNotEmpty() && realTag in config.whiteTag) {
            android.util.Log.e("zlog", "$realTag in the blacklist")
            return
        }
        if (config.blackTag.isNotEmpty() && realTag !in config.blackTag) {
            android.util.Log.e("zlog", "$realTag not in the whitelist")
            return
        }
        var fStack = withStack || config.logEnabled
        if (!fStack && null != tag) {
            fStack = tag in config.depthMethod.tag
        }
        if (async) {
            printAsync { logWithCaller(level, false, split, realTag, msg) }
        } else {
            logWithCaller(level, fStack, split, realTag, msg)
        }
    }

    /**
     * Builds xlog settings from this FileConfig. The directory is cacheDir, or
     * cacheDir/subCacheDir when a sub-directory is given: cacheDir logs with subCacheDir net gives
     * logs/net. The appender writes asynchronously.
     */
    private fun FileConfig.createXLogConfig(): Xlog.XLogConfig {
        val cfg = Xlog.XLogConfig()
        cfg.cachedays = cacheDays
        cfg.cachedir = if (subCacheDir.isNotEmpty()) {
            "$cacheDir/$subCacheDir"
        } else {
            cacheDir
        }
        cfg.pubkey = pubkey
        cfg.level = level.toXlogLevel()
        cfg.mode = Xlog.AppednerModeAsync
        cfg.compressmode = 0
        cfg.nameprefix = nameprefix
        return cfg
    }

    private fun logWithCaller(
            level: Int,
            withStack: Boolean,
            split: Boolean,
            tag: String?,
            msg: String?,
    ) {
        // File, method and line stay empty and 0 unless the caller or stack lookup below fills
        // them in.
        val priority = level.toXlogLevel()
        var fileName = ""
        var methodName = ""
        var lineNumber = 0

        val parts = StringBuffer()

        val wrapTag = StringBuffer()
        val wrapMsg = StringBuffer()
        // configured printer plug-ins are unsupported here
        if (config.printers.isNotEmpty()) {
            throw NullPointerException()
        }

        if (wrapTag.isNotEmpty()) {
            parts.append(wrapTag)
        }
        parts.append(msg ?: "")
        if (wrapMsg.isNotEmpty()) {
            parts.append(wrapMsg)
        }
        // findCaller gets the current thread's frames and a predicate matching the class named in
        // the string. The frame it returns supplies file, method and line, with null names
        // becoming empty strings.
        if (config.enabled) {
            TraceUtils.findCaller(Thread.currentThread().stackTrace) {
                it.className == "com.logcat.hf.zlog.ZLog"
            }
                .apply {
                    fileName = this.fileName ?: ""
                    methodName = this.methodName ?: ""
                    lineNumber = this.lineNumber
                }
        }
        if (withStack) {
            parts.append('\n')
            // The callback receives the first captured frame and replaces the caller details found
            // above, so with a stack the reported location comes from depthMethod's trace.
            val stack = TraceUtils.stackTrace(config.depthMethod) { first ->
                fileName = first.fileName ?: ""
                methodName = first.methodName ?: ""
                lineNumber = first.lineNumber
            }
            val format = TraceUtils.format(stack)
            parts.append(format)
        }

        if (parts.isNotEmpty()) {
            val body: String = parts.toString()
            if (config.complete || split) {
                PrinterMapper.splitLines(body, '\n') {
                    logWrite(priority, tag, fileName, methodName, lineNumber, it)
                }
            } else {
                logWrite(priority, tag, fileName, methodName, lineNumber, body)
            }
        }
    }

    private fun logWrite(
            priority: Int,
            tag: String?,
            fileName: String,
            methodName: String,
            line: Int,
            body: String,
    ) {
        // Along with the text, passes the process id, the calling thread's id and the main
        // thread's id.
        Xlog.logWrite2(priority,
                tag,
                fileName,
                methodName,
                line,
                Process.myPid(),
                Thread.currentThread().id,
                Looper.getMainLooper().thread.id,
                body)
    }

    /**
     * Forces the asynchronous appender to write out its buffer.
     */
    fun flush() {
        Log.appenderFlush()
    }

    /**
     * Runs on an IO coroutine in GlobalScope, so the work outlives the caller and the callback is
     * invoked off the main thread. The appender is flushed before files are cleared and zipped,
     * and the callback always receives true plus the zip result.
     */
    fun upload(zipName: String, fileNames: Array<String>?, callback: ((Boolean, String) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            Log.appenderFlush()
            LogFiles.clear(fileNames)
            callback?.invoke(
                    true, LogFiles.zip(config.cacheDir, zipName, config.extraPhoneMap))
        }
    }

    companion object
}
