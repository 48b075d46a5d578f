/*
 * Carries the fields from setConfig to jsOpenGiftCallBack.setConfig as one immutable value.
 */
package com.gartano.cp.h5

import androidx.annotation.Keep

@Keep
data class Config(
    val debug: Boolean,
    val appId: String,
    val timestamp: Long,
    val nonceStr: String?,
    val signature: String?
)
