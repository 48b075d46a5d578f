/*
 * Carries a link-end command's user, link, room and toast text.
 */
package com.cyvator.cp.message.cmd

data class LinkEndEntity(
    val uid: String?,
    val link_id: String?,
    val room_id: String?,
    val toast: String?,
) : SealedCmdTypes()
