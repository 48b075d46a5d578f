/*
 * Holds non-null gift wall counts, a scheme string and a rank label-value pair.
 */
package com.cyvator.cp.main.user

data class GiftWallBean(
    val totalGiftNum: Int,
    val lightNum: Int,
    val scheme: String,
    val rankLabel: String,
    val rankValue: String
)
