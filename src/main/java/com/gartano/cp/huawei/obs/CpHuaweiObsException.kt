package com.gartano.cp.huawei.obs

/** Huawei OBS */
class CpHuaweiObsException(message: String, e: Throwable? = null) : Exception(message, e)
