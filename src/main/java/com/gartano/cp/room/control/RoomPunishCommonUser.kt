/*
 * Value holder for a punish-list user together with the room that user belongs to.
 */
package com.gartano.cp.room.control

data class RoomPunishCommonUser(val uid: String,val avatar:String,val name:String,val roomId: String)
