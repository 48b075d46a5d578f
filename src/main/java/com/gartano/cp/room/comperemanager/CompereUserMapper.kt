package com.gartano.cp.room.comperemanager

fun CompereUsersEntity.toCompereUser(): CompereCommonUser? = toCompereUserOrNull()

private fun CompereUsersEntity.toCompereUserOrNull(): CompereCommonUser? {
    // Returns null if any of uid, avatar, nickname or roomid is null, so a partial user is never
    // built.
    val uid = this.uid ?: return null
    val avatar = this.avatar ?: return null
    val nickname = this.nickname ?: return null
    val roomid = this.roomid ?: return null

    return CompereCommonUser(
        uid = uid,
        avatar = avatar,
        nickname = nickname,
        roomid = roomid
    )
}
