package com.gartano.cp.webservice.bean

data class ResponseResult<T> (
    @get:JvmName("errnoValue") val errno: Int? = 0,
    @get:JvmName("errmsgValue") var errmsg: String? = "",
    @get:JvmName("timeValue") var time: Long? = 0,
    @get:JvmName("dataValue") var data: T? = null
) {
    // The getter call forms some callers use.
    fun getErrno(): Int? = errno
    fun getErrmsg(): String? = errmsg
    fun getTime(): Long? = time
    fun getData(): T? = data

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
