package com.gartano.cp.webservice.bean.moment

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.feed.MomentUserInfo

/**
 * 评论信息
 */
@Keep
data class MomentCommentBean(
    val user: MomentUserInfo? = null,
    val text: String,
    @c("addtime")
    val addTime: String,
    @c("comment_id")
    val commentId: Int,
)
