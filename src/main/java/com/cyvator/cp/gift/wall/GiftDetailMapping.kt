/*
 * Converts the nullable web-service gift detail entity into a GiftDetailBean, so UI code needs no
 * null checks.
 */
package com.cyvator.cp.gift.wall

import com.gartano.cp.webservice.bean.activity.giftwall.GiftDetailEntity

fun GiftDetailEntity.toGiftDetailBean(): GiftDetailBean {
    // Every null string becomes empty, a missing levelInfo blanks all three level fields, and a
    // null isLight counts as false.
    return GiftDetailBean(
        id = giftID ?: "",
        name = giftName ?: "",
        icon = giftIcon ?: "",
        levelName = levelInfo?.levelName ?: "",
        levelTitleBg = levelInfo?.levelTitleIcon ?: "",
        levelBg = levelInfo?.levelBgIcon ?: "",
        isLight = (isLight == true),
        getFrom = getFrom ?: "",
        price = giftPrice ?: "",
        shareLink = shareLink ?: "",
        namingHeadUrl = headName?.avatar ?: ""
    )
}
