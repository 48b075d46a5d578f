/*
 * Builds a RoomCompereCommonUser from a UserInfo, mapping nickname to name and taking the room id
 * from the caller.
 */
package com.gartano.cp.room.comperemanager

import com.gartano.cp.webservice.bean.UserInfo

fun UserInfo.toCompereUser(roomId: String): RoomCompereCommonUser = buildCompereUser(roomId)

private fun UserInfo.buildCompereUser(roomId: String): RoomCompereCommonUser =
    RoomCompereCommonUser(
        uid = uid,
        avatar = avatar,
        name = nickname,
        roomId = roomId
    )
