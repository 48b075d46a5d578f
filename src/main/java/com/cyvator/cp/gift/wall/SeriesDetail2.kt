/*
 * Holds a series' gifts and level counts; toString labels it SeriesDetail.
 */
package com.cyvator.cp.gift.wall

data class SeriesDetail2(
    val giftList: List<GiftItem>?,
    val levelList: List<LevelNumItem>?
) {
    override fun toString(): String = "SeriesDetail(giftList=$giftList, levelList=$levelList)"
}
