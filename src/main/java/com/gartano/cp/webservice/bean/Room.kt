package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

/**
 *
 *
 * owner	int	房间主人id
 * layout	str	房间模式
 * mode	str	当前模式
 * title	str	房间标题
 * roomid	str	房间id
 * tim_gid	str	群组id
 * background	str	背景图
 * logo	str	房间logo/封面
 * status	str	当前房间状态
 */
data class Room (
        @c("background") val background: String,
        @c("layout") val layout: String,
        @c("mode") val mode: String,
        @c("owner") val owner: Int,
        @c("roomid") val roomid: String,
        @c("status") val status: String,
        @c("tim_gid") val timGid: String,
        @c("title") val title: String,
        @c("logo") val logo: String
) : JSONBean
