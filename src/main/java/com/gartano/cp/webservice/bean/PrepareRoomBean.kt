/*
 * Wraps the room-preparation response: an allow flag, the Prepare data and an optional existing
 * Room, plus a check for whether a new room may be created.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

/**
 * 准备创建cp房的数据
 */
data class PrepareRoomBean(
    @SerializedName("is_allow") val isAllow: Boolean,
    @SerializedName("prepare") val prepare: Prepare,
    @SerializedName("room") val room: Room?,
) : JSONBean {
    companion object {
        const val MODE_CP = "cp"
        const val MODE_PARTY = "party"
        const val MODE_FRIENDSHIP = "friendship"
        const val MODE_RADIO = "radio"
    }

    /**
     * 是否可以创建cp房：没有房间或房间已关闭
     */
    fun allowCreateRoom(): Boolean {
        // True when no room came back or its status is exactly "close"; for example, status "open"
        // gives false.
        return room == null || room.status == "close"
    }

}
