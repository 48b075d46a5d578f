package com.cyvator.cp.message.cmd

import com.gartano.cp.webservice.bean.UploadLogEntity

/**
 * 客户端上传日志
 */
data class UploadLogCmdEntity(val entity: UploadLogEntity) : SealedCmdTypes()
