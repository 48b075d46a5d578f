package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

/**
 * 进入房间时返回的房间信息及当前用户在房间内的状态
 */
class RoomInfoEntity(
    val room: RoomInfo?,
    val kick_out: Boolean?,
    val shut_up: Boolean?,
    val collected: Boolean?,
    val top_icon: List<TopIconEntity>,
    val is_anchor: Boolean?,
    @c("auto_link") val autoLink: Boolean?
) : JSONBean
