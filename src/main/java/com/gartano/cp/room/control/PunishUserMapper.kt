/*
 * Builds a punish-list user from an entity plus the given room id, and returns null if the uid,
 * avatar or nickname is null.
 */
package com.gartano.cp.room.control

import com.gartano.cp.room.PunishUsersEntity

fun toPunishUser(entity : PunishUsersEntity, roomId : String): RoomPunishCommonUser? {
    return mapToPunishUser(entity, roomId)
}

private fun mapToPunishUser(entity: PunishUsersEntity, roomId: String): RoomPunishCommonUser? {
    val uid = entity.uid?:return null
    val avatar = entity.avatar?:return null
    val name = entity.nickname?:return null
    return RoomPunishCommonUser(uid, avatar, name, roomId)
}
