package com.gartano.cp.webservice.bean.activity.invite

/**
 * 查看是不是有验证码
 */
data class CheckCodeResult(
        val avatar: String?,
        val nickname: String?
)
