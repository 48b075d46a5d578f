/*
 * Pairs a non-null room id with an optional toast message as a SealedCmdTypes variant.
 */
package com.cyvator.cp.message.cmd

data class LinkApplyRejectEntity(
    val room_id: String,
    val toast: String?
) : SealedCmdTypes()
