/*
 * Holds a moment's like count, which Gson reads from the like_num key as a string.
 */
package com.gartano.cp.webservice.bean.moment

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class MomentLikeNum(
    @c("like_num")
    val likeNum: String
)
