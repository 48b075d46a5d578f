package com.gartano.cp.webservice.bean.moment

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

/**
 * 评论数量
 */
@Keep
data class MomentCommentNum(
    @c("comment_num")
    val commentNum: String
)
