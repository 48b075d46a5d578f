/*
 * Gson-mapped emoji with a type, mood, image address and background colour; isSelected has no
 * SerializedName annotation and defaults to false when built in code.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class EmojiEntity(
    @c("type")
    val type: Int,
    @c("mood")
    val mood: String,
    @c("url")
    val url: String,//地址
    @c("bgColor")
    val bgColor: String,//背景颜色
    var isSelected: Boolean = false,
) : JSONBean
