/*
 * Converts a stored compere row to RoomCompereCommonUser, or null if any of its four fields is
 * null.
 */
package com.gartano.cp.room.comperemanager

fun CompereUsersEntity.toCompereUser(): RoomCompereCommonUser? = toCompereUserOrNull()

private fun CompereUsersEntity.toCompereUserOrNull(): RoomCompereCommonUser? {
    // The first null field returns at once, so a partial user is never built.
    val uid = this.uid ?: return null
    val avatar = this.avatar ?: return null
    val nickname = this.nickname ?: return null
    val roomid = this.roomid ?: return null

    return RoomCompereCommonUser(
        uid = uid,
        avatar = avatar,
        name = nickname,
        roomId = roomid
    )
}
