/*
 * Seat user data; linkid is what removeUserApiCall sends to the API.
 */
package com.gartano.cp.room.seatmanager

data class RoomSeatCommonUser(
    val uid: String,
    val avatar: String,
    val name:String,
    val linkid: String,
    val audioOn: Boolean=false
)
