/*
 * Wraps a single nullable uid as a SealedCmdTypes variant.
 */
package com.cyvator.cp.message.cmd

data class LinkApplyEntity(
    val uid: String?
) : SealedCmdTypes()
