/*
 * Carries a link's uid, link and room ids, raw audio flag and toast text.
 */
package com.cyvator.cp.message.cmd

data class LinkAudioSwitchEntity(
    val uid: String?,
    val link_id: String?,
    val room_id: String?,
    val audio: String?,
    val toast: String?
) : SealedCmdTypes() {
    /**
     * Only the exact string "1" counts as on; null reads as off.
     */
    val audioOn get() = audio == "1"
}
