/*
 * Carries an invite's user profile fields, room tag and mode, invite text and timeout. Every field
 * defaults to an empty string or zero, so callers may omit any of them, yet each still accepts
 * null.
 */
package com.cyvator.cp.message.cmd

data class InviteMsgEntity(
    val schema: String? = "",
    val uid: String? = "",
    val nickname: String? = "",
    val avatar: String? = "",
    val birthday: String? = "",
    val gender: String? = "",
    val room_tag: String? = "",
    val invite_text: String? = "",
    val timeout: Int? = 0,
    val room_mode: String? = ""
) : SealedCmdTypes()
