/*
 * Pairs a nullable room id with a nullable schema string as a SealedCmdTypes variant.
 */
package com.cyvator.cp.message.cmd

data class DialogCmdEntity(
    val room_id: String?,
    val schema: String?
) : SealedCmdTypes()
