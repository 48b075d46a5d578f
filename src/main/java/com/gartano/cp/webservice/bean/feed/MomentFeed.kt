/*
 * Gson maps one moment post onto MomentFeed, and it also extends BaseFeed. Like and comment counts
 * arrive as strings. Properties without c, such as isLike and richText, use their own names as
 * JSON keys.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.UserInfo

@Keep
data class MomentFeed(
    val id: Int,
    val isLike: Boolean,
    @c("like_num") val likeNum: String? = null,
    @c("comment_num") val commentNum: String? = null,
    val addtime: String? = null,
    val user: UserInfo? = null,
    val topic:List<TopicItem>? = null,
    val richText: List<RichTextBean>? = null,
    @c("at_me") val atMe: Boolean,

    val extends: MomentItem? = null
)  : BaseFeed() , JSONBean
