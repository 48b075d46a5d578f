/*
 * Holds one level's lit count, total count and icon for display.
 */
package com.cyvator.cp.gift.wall

data class LevelItem(
    val light: Long,
    val total: Long,
    val icon: String
)
