/*
 * Pairs a level icon with its count in a series detail.
 */
package com.cyvator.cp.gift.wall

data class LevelNumItem(
    val icon: String,
    val num: Int
)
