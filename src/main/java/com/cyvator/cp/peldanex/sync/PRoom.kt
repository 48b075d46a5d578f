/*
 * Room state sync payload; Gson maps the snake_case keys auto_link and exposure_status onto the
 * camelCase fields.
 */
package com.cyvator.cp.peldanex.sync

import com.google.gson.annotations.SerializedName

data class PRoom(
    val title: String?,
    val background: String?,
    val layout: String?,
    val syncs: List<String>?,
    val guard: PRoomGuard?,
    @SerializedName("auto_link")
    val autoLink: Int?,
    @SerializedName("exposure_status")
    val exposureStatus: Int?,
) : SyncBean() {

    /**
     * True only when layout is exactly "sud_game", so a null layout gives false.
     */
    val isSudGame: Boolean
        get() = layout == "sud_game"
}
