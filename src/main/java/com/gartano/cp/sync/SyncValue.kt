package com.gartano.cp.sync

import com.google.gson.JsonElement

/**
 * One synced room value as the room's group messages carry it (GroupMsgSyncEntity.sync): its key
 * (p_room, p_user, ...), version, whether it exists, and the bean as JSON.
 */
data class SyncValue(
    val key: String,
    val v: Long,
    val id: String?,
    val exists: Boolean,
    val data: JsonElement?,
)
