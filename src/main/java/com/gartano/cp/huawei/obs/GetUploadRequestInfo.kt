package com.gartano.cp.huawei.obs

import app.upload.FileInfo
import com.gartano.cp.webservice.bean.JSONBean

/** 直接上传文件参数 */
data class GetUploadRequestInfo(
    val appId: String,
    val userId: String,
    val scene: String,
    val unInitStorageSdkNames: List<String>,
    val file: List<FileInfo>,
) : JSONBean
