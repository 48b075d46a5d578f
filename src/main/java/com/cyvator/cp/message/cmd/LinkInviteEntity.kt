/*
 * Host invite payload; getAuidoOn is true only when audio equals "1", so null gives false.
 */
package com.cyvator.cp.message.cmd

/**
 * 房主邀请连麦
 */
data class LinkInviteEntity(
    val uid: String?,
    val link_id: String?,
    val room_id: String?,
    val type: String?,
    val seat: Int,
    val audio: String?, //"1" 表示开启音频

    val avatar: String?

) : SealedCmdTypes() {
    fun getAuidoOn():Boolean {
        return "1".equals(audio)
    }
}
