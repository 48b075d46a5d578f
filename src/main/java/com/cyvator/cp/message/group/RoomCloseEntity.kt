/*
 * Holds room close fields and extends the sealed group base, so it is also a JSONBean.
 */
package com.cyvator.cp.message.group

data class RoomCloseEntity(
    val owner: String?,
    val room_id: String?,
    val toast: String?
) : SealedGroupMsgTypes()
