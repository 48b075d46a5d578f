/*
 * Holds gift counts and a scheme like GiftWallBean, but each may be null and there are no rank
 * fields.
 */
package com.cyvator.cp.main.user

data class GiftWallState(
    val totalGiftNum: Int?,
    val lightNum: Int?,
    val scheme: String?
)
