/*
 * Pairs a nullable uid with a nullable reason string as a SealedCmdTypes variant.
 */
package com.cyvator.cp.message.cmd

data class KickEntity(
    val uid: String?,
    val reason: String?
) : SealedCmdTypes()
