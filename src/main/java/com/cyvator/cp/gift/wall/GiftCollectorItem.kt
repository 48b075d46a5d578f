/*
 * Pairs an avatar string with a display name for one collector entry.
 */
package com.cyvator.cp.gift.wall

data class GiftCollectorItem(
    val avatar: String,
    val name: String
)
