package com.gartano.cp.webservice.bean.moment

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

/**
 * 评论列表
 *
 */

@Keep
data class MomentCommentList(
    val list: List<MomentCommentBean>,
    @c("nextoffset")
    val nextOffset: Int,
    val more:Boolean
)
