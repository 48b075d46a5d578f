package com.cyvator.cp.manager

import app.analytics.ToastHelper
import app.log.AppLogger
import app.log.UserManager
import app.upload.MediaSource
import app.upload.uploadOneOrNull
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.repository.uploadLogApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Uploads the app's log files to OBS (scene "log") and reports each uploaded URL to the server.
 * Runs on demand from the log-mode page, and whenever the server sends the upload-log command.
 */
object LogUploadManager {
    private const val TAG = "LogUploadManager"

    val instance: LogUploadManager
        get() = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var started = false

    /** AppLogger's xlog files, under files/zlog. */
    private fun logDir(): File = File(AppContext.getContext().filesDir, AppLogger.LOG_SUB_DIR)

    /**
     * Starts listening for the server's upload-log command (custom_type 9); each command uploads
     * the logs of the current user.
     */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        scope.launch {
            CommandFlow.events.filter { it.custom_type == CmdMsgEnum.UploadLogCmd.messageType }.collect {
                AppLogger.info(TAG, "upload log command: ${it.data}")
                uploadLogs(UserManager.uid ?: "", false)
            }
        }
    }

    /**
     * Zips every log file into one archive and uploads it. showResult shows a toast with the
     * outcome.
     */
    fun uploadLogs(uid: String, showResult: Boolean) {
        scope.launch {
            AppLogger.filePrinter?.flush()
            val files = logDir().listFiles()?.filter { it.isFile && !it.name.endsWith(".zip") }.orEmpty()
            if (files.isEmpty()) {
                report(showResult, "没有可上传的日志")
                return@launch
            }
            val zip = File(AppContext.getContext().cacheDir, "log_${uid}_${System.currentTimeMillis()}.zip")
            try {
                zipFiles(files, zip)
                val ok = uploadAndReport(zip)
                report(showResult, if (ok) "日志上传成功" else "日志上传失败")
            } catch (e: IOException) {
                AppLogger.info(TAG, "uploadLogs failed: $e")
                report(showResult, "日志上传失败")
            } finally {
                zip.delete()
            }
        }
    }

    /**
     * Uploads each log file on its own, without zipping. showResult shows a toast with the outcome.
     */
    fun uploadLogFiles(uid: String, showResult: Boolean) {
        scope.launch {
            AppLogger.filePrinter?.flush()
            val files = logDir().listFiles()?.filter { it.isFile }.orEmpty()
            if (files.isEmpty()) {
                report(showResult, "没有可上传的日志")
                return@launch
            }
            AppLogger.info(TAG, "uploadLogFiles uid:$uid count:${files.size}")
            val failed = files.count { !uploadAndReport(it) }
            report(showResult, if (failed == 0) "日志上传成功" else "日志上传失败")
        }
    }

    private suspend fun CoroutineScope.uploadAndReport(file: File): Boolean {
        val url = uploadOneOrNull(ObsScene.LOG, MediaSource.Text, file, UUID.randomUUID().toString())
        AppLogger.info(TAG, "uploaded ${file.name}: $url")
        if (url.isNullOrEmpty()) return false
        return uploadLogApiCall(url).isSuccess
    }

    private fun zipFiles(files: List<File>, target: File) {
        ZipOutputStream(target.outputStream()).use { out ->
            files.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    private suspend fun report(showResult: Boolean, message: String) {
        AppLogger.info(TAG, message)
        if (showResult) {
            withContext(Dispatchers.Main) {
                ToastHelper.showShortToast(AppContext.getContext(), message)
            }
        }
    }
}
