/*
 * Non-null compere user record with uid, avatar, display name and room id.
 */
package com.gartano.cp.room.comperemanager

data class RoomCompereCommonUser(
    val uid: String,
    val avatar: String,
    val name: String,
    val roomId: String
)
