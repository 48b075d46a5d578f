/*
 * Turns a seat entity into a display bean with a seat label and an income label, or into null when
 * the uid, avatar or nickname is missing.
 */
package com.gartano.cp.room.control

import com.gartano.cp.room.seatmanager.LinkUserEntity

fun toYuanqiValueUser(entity : LinkUserEntity): YuanqiValueUserBean? {
    return mapToYuanqiValueUser(entity)
}

private fun mapToYuanqiValueUser(entity: LinkUserEntity): YuanqiValueUserBean? {
    val uid = entity.uid?:return null
    val avatar = entity.avatar?:return null
    val name = entity.nickname?:return null
    // Seat and income are put into the labels unchanged, so seat 3 gives "麦3".
    val micOrder = "麦${entity.seat}"
    val income = "元气值:${entity.income}"
    return YuanqiValueUserBean(uid, avatar, name, micOrder, income)
}
