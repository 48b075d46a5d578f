/*
 * Carries the ids, link type, seat and raw audio flag for an agreed link; seat is the only
 * non-null field.
 */
package com.cyvator.cp.message.cmd

data class LinkApplyAgreeEntity(
    val uid: String?,
    val link_id: String?,
    val room_id: String?,
    val type: String?,
    val seat: Int,
    val audio: String?
) : SealedCmdTypes() {
    /**
     * True only when audio is exactly "1"; null or any other value gives false.
     */
    val auidoOn get() = "1" == audio
}
