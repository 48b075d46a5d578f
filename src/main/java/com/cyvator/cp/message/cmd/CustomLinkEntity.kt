/*
 * Carries a single nullable link href as a SealedCmdTypes variant.
 */
package com.cyvator.cp.message.cmd

data class CustomLinkEntity(
    val link_href: String?
) : SealedCmdTypes()
