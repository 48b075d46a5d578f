/*
 * Three nullable read-only strings as a SealedCmdTypes case; equality compares all three.
 */
package com.cyvator.cp.message.cmd

data class CtRoomTipsEntity(
    val text: String?,
    val btn_text: String?,
    val roomid: String?,
) : SealedCmdTypes()
