package com.cyvator.cp.gift.wall

import com.gartano.cp.webservice.bean.activity.giftwall.GiftWallDetailEntity

fun GiftWallDetailEntity.toSeriesDetail(): SeriesDetail2 {
    // A null gift list stays null instead of becoming empty, so SeriesDetail2.giftList can be
    // null.
    val gifts = getGiftList()?.map {
        val level = it.getLevel()
        // Without a level entry, all three level fields become empty strings.
        val giftLevel = level?.getGiftLevel() ?: ""
        val levelTitleIcon = level?.getLevelTitleIcon() ?: ""
        val levelBgListIcon = level?.getLevelBgListIcon() ?: ""
        GiftItem(
            giftId = it.getGiftID()?.toInt() ?: 0,
            name = it.getGiftName() ?: "",
            giftIcon = it.getGiftIcon() ?: "",
            giftLevel = giftLevel,
            levelTitleIcon = levelTitleIcon,
            levelBgListIcon = levelBgListIcon,
            isLight = it.isLight() ?: true,
            count = it.getNum()
        )
    }
    // A null level list also stays null.
    val levels = getLevelNums()?.map {
        LevelNumItem(
            icon = it.getIcon() ?: "",
            num = it.getNum()
        )
    }
    return SeriesDetail2(gifts, levels)
}
