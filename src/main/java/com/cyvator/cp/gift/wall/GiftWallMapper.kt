/*
 * Maps gift wall network entities into UI models: collector lists, level and series summaries, and
 * wall entries. Missing counts default to zero and most missing strings to empty. Absent level or
 * series detail lists stay null, while an absent collector list becomes empty.
 */
package com.cyvator.cp.gift.wall

import com.gartano.cp.webservice.bean.activity.giftwall.CollectorListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.LevelListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.SeriesListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.WallListItem

fun CollectorListEntity.toCollectorList() : GiftCollectorUiState {
    // A null list becomes an empty one, so the returned state is shown even with no collectors.
    val collectors = (list ?: emptyList()).map {
        GiftCollectorItem(
            avatar = it.avatar,
            name = it.nickName
        )
    }
    return GiftCollectorUiState(
        show = true,
        items = collectors
    )
}

fun LevelListEntity.toLevelList() : LevelListBean {
    val sumData = sumData
    // Without sumData both totals read 0, so the summary shows 0 lit out of 0.
    val light = sumData?.light ?: 0L
    val total = sumData?.total ?: 0L
    val details = details?.map {
        LevelItem(
            light = it.light ?: 0,
            total = it.total ?: 0,
            icon = it.icon ?: ""
        )
    }
    return LevelListBean(light, total, details)
}

fun SeriesListEntity.toSeriesList() : SeriesListBean {
    val sumData = sumData
    val light = sumData?.light ?: 0L
    val total = sumData?.total ?: 0L
    // Follows the same steps as toLevelList but produces SeriesItem entries.
    val details = details?.map {
        SeriesItem(
            light = it.light ?: 0,
            total = it.total ?: 0,
            icon = it.icon ?: ""
        )
    }
    return SeriesListBean(light, total, details)
}

fun WallListItem.toSeriesWallItem() : SeriesEntry {
    val wallId = wallID ?: ""
    val cover = cover ?: ""
    val nameImg = nameImg ?: ""
    val collect = collect
    val collectLight = collect?.light ?: 0L
    val collectTotal = collect?.total ?: 0L
    // Lighters without an avatar are dropped, not defaulted; a null lighters list stays null.
    val lighters = lighters?.mapNotNull {
        it.avatar
    }
    val classic = isClassic()
    // pageUrl is passed through as is, with no empty-string default.
    val pageUrl = pageURL
    return SeriesEntry(
        wallId = wallId,
        coverUrl = cover,
        nameImg = nameImg,
        collectLight = collectLight,
        collectTotal = collectTotal,
        lighters = lighters,
        isClassic = classic,
        pageUrl = pageUrl
    )
}
