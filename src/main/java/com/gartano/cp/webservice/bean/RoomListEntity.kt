/*
 * Gson model of a room-list response that carries current and maximum counts for cp, party and
 * friendship rooms, a create-more flag, a tip and the rooms themselves. Each Room maps snake_case
 * JSON keys to camelCase properties through SerializedName.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from renaming or removing these fields, which Gson needs because it
 * matches them by reflection.
 */
@Keep
data class RoomListEntity(
    @SerializedName("cp_current_num")
    val cpCurrentNum: Int,
    @SerializedName("cp_num")
    val cpNum: Int,
    @SerializedName("create_more")
    val createMore: Boolean,
    @SerializedName("party_current_num")
    val partyCurrentNum: Int,
    @SerializedName("party_num")
    val partyNum: Int,
    @SerializedName("friendship_current_num")
    val friendShipCurrentNum: Int,
    @SerializedName("friendship_num")
    val friendShipNum: Int,
    @SerializedName("room_list")
    val roomList: List<Room>,
    val tip: String
) {
    /**
     * Of the Room fields, only modeTitle is declared nullable.
     */
    @Keep
    data class Room(
        val background: String,
        val layout: String,
        val logo: String,
        val mode: String,
        val owner: Int,
        @SerializedName("room_type")
        val roomType: Int,
        val roomid: Int,
        val status: Int,
        @SerializedName("tim_gid")
        val timGid: String,
        val title: String,
        @SerializedName("mode_title")
        val modeTitle: String?
    )
}
