package com.gartano.cp.webservice.bean

data class ResponseResult<T> (
    val errno: Int? = 0,
    var errmsg: String? = "",
    var time: Long? = 0,
    var data: T? = null
) {
    /**
     * Only errno exactly 0 counts as success, and a null errno fails.
     */
    val isSuccess: Boolean
        @JvmName("isSuccessValue") get() = errno == 0
    // The call form some callers use.
    fun isSuccess(): Boolean = isSuccess
    //验证码校验的错误码
    val isCaptchaVerify: Boolean
        get() = errno == 10107
}
