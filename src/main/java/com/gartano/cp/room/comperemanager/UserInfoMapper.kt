package com.gartano.cp.room.comperemanager

import com.gartano.cp.webservice.bean.UserInfo

/**
 * The room id comes from the caller, not from UserInfo.
 */
fun UserInfo.toCompereUser(roomId: String): CompereCommonUser = buildCompereUser(roomId)

private fun UserInfo.buildCompereUser(roomId: String): CompereCommonUser =
    CompereCommonUser(
        uid = uid,
        avatar = avatar,
        nickname = nickname,
        roomid = roomId
    )
