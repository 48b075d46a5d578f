package com.cyvator.cp.message.cmd

/**
 * 拒绝邀请
 */
data class LinkInviteRefuseEntity(
    val uid: String?,
    val link_id: String?,
    val room_id: String?,
    val toast: String?,

 ) : SealedCmdTypes()
