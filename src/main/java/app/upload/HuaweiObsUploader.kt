/*
 * Uploads a local file to Huawei OBS in two steps: it fetches upload targets and credentials from
 * the backend, then puts the file to each target. uploadFile builds a request from getFileInfo's
 * result and the scene key, and asks the upload API for a GetUploadResponseInfo. uploadAllInfos
 * then opens one ObsClient from that response's config and calls uploadWithObs once per target.
 * Each put is followed by a background status report. The remaining functions narrow the result to
 * the first URL or turn thrown exceptions into null.
 */
package app.upload

import app.log.CpLogger
import api.client.UploadApiModule
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.huawei.obs.CpHuaweiObsException
import com.gartano.cp.huawei.obs.GetUploadRequestInfo
import com.gartano.cp.huawei.obs.ObsScene
import com.bralefen.uploadobs.obs_store.Config
import com.bralefen.uploadobs.obs_store.GetUploadResponseInfo
import com.bralefen.uploadobs.obs_store.UploadFailedHuaweiError
import com.bralefen.uploadobs.obs_store.UploadFailedInfo
import com.bralefen.uploadobs.obs_store.UploadFailedStatus
import com.bralefen.uploadobs.obs_store.UploadInfo
import com.obs.services.exception.ObsException
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.obs.services.ObsClient

private val PROVIDER_NAMES = listOf("Huawei")

/**
 * Each call builds a new client from the credentials and client settings in the backend config;
 * uploadAllInfos closes it through use.
 */
fun createObsClient(config: Config): ObsClient =
    ObsClient(config.accessKey, config.secretKey, config.securityToken, config.createClientConfig())

@Throws(CpHuaweiObsException::class)
suspend fun uploadFile(
    scene: ObsScene,
    mediaSource: MediaSource,
    file: File,
    requestId: String,
): ObsUploadResult {
    // A null file info from getFileInfo aborts the upload before any network call is made.
    val fileInfo = getFileInfo(mediaSource, file) ?: throw CpHuaweiObsException("文件信息有误")
    CpLogger.log("HuaweiObs", "fileInfo:$fileInfo")

    val requestInfo = GetUploadRequestInfo("2001", requestId, scene.key, PROVIDER_NAMES, listOf(fileInfo))
    val getUploadInfoRequestJson = GsonUtils.toJson(requestInfo)
    CpLogger.log("HuaweiObs", getUploadInfoRequestJson)
    // A null response becomes an exception, so uploadAllInfos always receives targets and a
    // config.
    val getUploadInfoResponseInfo = UploadApiModule.instance.getUploadApi().getUploadInfo(getUploadInfoRequestJson)
        ?: throw CpHuaweiObsException("getUploadInfo failed")
    CpLogger.log("HuaweiObs", "responseInfo:$getUploadInfoResponseInfo")

    // The locally computed file info is attached to the result; the per-target list stays as
    // uploadAllInfos built it.
    return uploadAllInfos(file, getUploadInfoResponseInfo).copy(fileInfo = fileInfo)
}

private fun uploadAllInfos(file: File, getUploadInfoResponseInfo: GetUploadResponseInfo): ObsUploadResult {
    // One client serves every target and is closed once the map finishes, even if an upload
    // throws.
    return createObsClient(getUploadInfoResponseInfo.config).use { obsClient ->
        val uploadResult =
            getUploadInfoResponseInfo.uploadInfos.map {
                val obsUploadFile = uploadWithObs(it, obsClient, file, getUploadInfoResponseInfo.requestId)
                CpLogger.log("HuaweiObs", "obsUploadFile:$obsUploadFile")
                obsUploadFile
            }
        ObsUploadResult(uploadResult)

    }
}
@Throws(CpHuaweiObsException::class)
suspend fun uploadOne(scene: ObsScene, mediaSource: MediaSource, file: File, requestId: String): String? {
    val obsUploadResult = uploadFile(scene, mediaSource, file, requestId)
    // Only the first target counts: if it failed, null is returned even when a later target
    // succeeded, and an empty target list also yields null.
    return obsUploadResult.list.firstOrNull()?.url
}

@Throws(CpHuaweiObsException::class)
suspend fun uploadFileAsync(scene: ObsScene, mediaSource: MediaSource, file: File, requestId: String): ObsUploadResult {
    return uploadFile(scene, mediaSource, file, requestId)
}

/**
 * Any Exception, including the ones uploadFile throws, is logged and turned into null.
 */
suspend fun uploadOneOrNull(scene: ObsScene, mediaSource: MediaSource, file: File, requestId: String): String? {
    return try {
        uploadOne(scene, mediaSource, file, requestId)
    } catch (e: Exception) {
        CpLogger.log("HuaweiObs", "uploadOneOrNull failed ${e.message}")
        null
    }
}
/**
 * Works like uploadOneOrNull but keeps the whole result instead of only the first URL.
 */
suspend fun uploadOneOrNullNew(scene: ObsScene, mediaSource: MediaSource, file: File, requestId: String): ObsUploadResult? {
    return try {
        uploadFileAsync(scene, mediaSource, file, requestId)
    } catch (e: Exception) {
        CpLogger.log("HuaweiObs", "uploadOneOrNull failed ${e.message}")
        null
    }
}

fun uploadWithObs(
    uploadInfo: UploadInfo,
    obsClient: ObsClient,
    file: File,
    requestId: String,
): ObsUploadFile? {
    CpLogger.log("HuaweiObs", "uploadInfo:$uploadInfo")
    val objectName = uploadInfo.objectName
    val bucketName = uploadInfo.bucketName
    val url = uploadInfo.url
    // The payload string is parsed before the put and returned together with the URL on success.
    val payload = GsonUtils.fromJson(uploadInfo.payload, UploadPayload::class.java)
    var uploadIsSuccess = false
    var error: UploadFailedHuaweiError? = null
    try {
        // Only a 2xx status counts as success; exception types other than ObsException are not
        // caught here and propagate out of the map.
        uploadIsSuccess = obsClient.putObject(bucketName, objectName, file).statusCode in 200..299
    } catch (e: ObsException) {
        error = UploadFailedHuaweiError(errorCode = e.errorCode, errorMessage = e.message)
    }

    // report the upload status in the background
    GlobalScope.launch {
        val uploadFailedInfo = UploadFailedInfo(requestId, UploadFailedStatus(uploadIsSuccess, error))
        val uploadFailedRequestJson = GsonUtils.toJson(uploadFailedInfo)
        CpLogger.log("HuaweiObs", uploadFailedRequestJson)
        UploadApiModule.instance.getUploadApi().reportUploadStatus(uploadFailedRequestJson)
    }

    // The URL comes from the backend's upload info, not from the put response.
    return if (uploadIsSuccess) ObsUploadFile(url, payload) else  null
}

/** The name the callers use for this file's upload functions. */
object HuaweiObsUploader {
    /**
     * The parameters biz and uid are passed on as scene and requestId.
     */
    suspend fun uploadOneOrNull(biz: ObsScene, source: MediaSource, file: File, uid: String): String? =
        app.upload.uploadOneOrNull(biz, source, file, uid)
}
