/*
 * One participant's JSON profile; nickName maps the "nickname" key and every field may be null.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

@Keep
data class MomentUserInfo(
    val uid: String? = null,
    @c("nickname")val nickName: String? = null,
    val avatar: String? = null,
    val online: Int? = null
)
