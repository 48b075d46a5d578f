package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

/**
 * 房间详情
 */
data class RoomInfo(
    @c("background") val background: String,
    @c("owner_icon") val owner_icon: String,  // 房间主人的头像
    @c("layout") val layout: String,
    @c("mode") val mode: String,
    @c("owner") val owner: Int,
    @c("roomid") val roomid: String,
    @c("tim_gid") val timGid: String,
    @c("title") val title: String,
    @c("logo") val logo: String?,
    @c("play_notice_title") val playNoticeTitle: String?,
    @c("play_notice_content") val playNoticeContent: String?,
    @c("exposure_status") val exposureStatus: Int?
    ) : JSONBean
