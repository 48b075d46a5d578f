/*
 * Pairs the overall lit and total level counts with optional per-level items.
 */
package com.cyvator.cp.gift.wall

data class LevelListBean(
    val light: Long,
    val total: Long,
    val list: List<LevelItem>?
)
