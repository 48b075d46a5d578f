package com.gartano.cp.sync

/** A synced value the room follows: its key type (p_room, p_game_hat, ...), its id and its room. */
data class SyncKey(
    val type: String,
    val id: Int,
    val roomId: String,
)
