/*
 * Room punishment payload; isKick holds only when type is "kick" and action is "add".
 */
package com.cyvator.cp.message.cmd

data class RoomPunishEntity(
    val room_id: String?,
    val uid: String?,
    val action: String?,//add
    val type: String?,//kick
) :SealedCmdTypes() {

    fun isKick():Boolean {
        return "kick".equals(type) && "add".equals(action)
    }
}
