package com.gartano.cp.webservice.bean.room

/**
 * @Description:连麦申请接口返回
 */
data class ApplyResultEntity(
    val linkid: String?,
    val msg: String?
)
