/*
 * Display fields for one gift tile, plus its integer id and num.
 */
package com.cyvator.cp.gift.wall

data class GiftItem(
    val id: Int,
    val name: String,
    val icon: String,
    val levelName: String,
    val levelTitleBg: String,
    val levelBg: String,
    val isLight: Boolean,
    val num: Int
)
