/*
 * Carries three nullable strings as a SealedCmdTypes case, compared field by field.
 */
package com.cyvator.cp.message.cmd

data class CpAddFollowEntity(
    val uid: String?,
    val room_id: String?,
    val avatar: String?
) : SealedCmdTypes()
