/*
 * Stand-in for the in-house "uploadobs" SDK (com.bralefen.uploadobs.obs_store), which has no public
 * artifact: the data classes its upload flow passes around — the storage service's credentials
 * (Config), its getUploadInfo reply (GetUploadResponseInfo, UploadInfo) and the upload-status
 * report (UploadFailedInfo, UploadFailedStatus, UploadFailedHuaweiError). Only the members the
 * app calls; field names are the JSON names.
 */
package com.bralefen.uploadobs.obs_store

/** Temporary OBS credentials and endpoint from "sdkInitConfig[].huawei". */
data class Config(
    val accessKey: String,
    val secretKey: String,
    val securityToken: String?,
    val endpoint: String
)

/** One upload target: where to put the file and the URL it will be served from. */
data class UploadInfo(
    val bucketName: String,
    val objectName: String,
    val url: String,
    val payload: String
)

data class GetUploadResponseInfo(
    val requestId: String,
    val type: String,
    val config: Config,
    val uploadInfos: List<UploadInfo>
)

data class UploadFailedHuaweiError(
    val errorCode: String?,
    val errorMessage: String?
)

data class UploadFailedStatus(
    val success: Boolean,
    val huaweiError: UploadFailedHuaweiError?
)

/** Body of /storage/reportUploadStatus. */
data class UploadFailedInfo(
    val requestId: String,
    val status: UploadFailedStatus
)
