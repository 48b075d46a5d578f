/*
 * Turns a gift wall detail response into a SeriesDetail2. Each gift's nested level becomes three
 * plain strings, and missing ids, names, icons and lit flags default to 0, empty or false.
 */
package com.cyvator.cp.gift.wall

import com.gartano.cp.webservice.bean.activity.giftwall.GiftWallDetailEntity

fun GiftWallDetailEntity.toSeriesDetail(): SeriesDetail2 {
    // A null giftList or levelNums gives a null list, not an empty one.
    val gifts = giftList?.map {
        val level = it.level
        val giftLevel = level?.giftLevel ?: ""
        val levelTitleIcon = level?.levelTitleIcon ?: ""
        val levelBgListIcon = level?.levelBgListIcon ?: ""
        GiftItem(
            id = it.giftID ?: 0,
            name = it.giftName ?: "",
            icon = it.giftIcon ?: "",
            levelName = giftLevel,
            levelTitleBg = levelTitleIcon,
            levelBg = levelBgListIcon,
            isLight = it.isLight ?: false,
            num = it.num
        )
    }
    val levels = levelNums?.map {
        LevelNumItem(
            icon = it.icon ?: "",
            num = it.num
        )
    }
    return SeriesDetail2(gifts, levels)
}
