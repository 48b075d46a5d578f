/*
 * Holds one series' lit count, total count and icon for display.
 */
package com.cyvator.cp.gift.wall

data class SeriesItem(
    val light: Long,
    val total: Long,
    val icon: String
)
