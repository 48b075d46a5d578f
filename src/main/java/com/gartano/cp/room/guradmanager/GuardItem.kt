package com.gartano.cp.room.guradmanager

/** The user found by the guard search, to be added as the room's guard. */
data class GuardItem(
    val uid: String,
    val avatar: String,
    val nickName: String,
)
