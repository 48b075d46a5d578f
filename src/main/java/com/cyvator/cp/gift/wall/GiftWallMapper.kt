package com.cyvator.cp.gift.wall

import com.gartano.cp.webservice.bean.activity.giftwall.CollectorListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.LevelListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.SeriesListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.WallListItem

fun CollectorListEntity.toCollectorList() : GiftCollectorUiState {
    // Unlike the level and series lists, a missing collector list becomes an empty list.
    val collectors = (getList() ?: emptyList()).map {
        GiftCollectorItem(
            headUrl = it.getAvatar(),
            name = it.getNickName()
        )
    }
    // isCollected is always true on this path.
    return GiftCollectorUiState(
        isCollected = true,
        collectors = collectors
    )
}

fun LevelListEntity.toLevelList() : LevelListBean {
    val sumData = getSumData()
    // A missing summary gives 0 lit out of 0 total.
    val light = sumData?.getLight() ?: 0L
    val total = sumData?.getTotal() ?: 0L
    // Null details stay null in LevelListBean.list.
    val details = getDetails()?.map {
        LevelItem(
            light = it.getLight() ?: 0,
            total = it.getTotal() ?: 0,
            icon = it.getIcon() ?: ""
        )
    }
    return LevelListBean(light, total, details)
}

fun SeriesListEntity.toSeriesList() : SeriesListBean {
    val sumData = getSumData()
    val light = sumData?.getLight() ?: 0L
    val total = sumData?.getTotal() ?: 0L
    val details = getDetails()?.map {
        SeriesItem(
            light = it.getLight() ?: 0,
            total = it.getTotal() ?: 0,
            icon = it.getIcon() ?: ""
        )
    }
    return SeriesListBean(light, total, details)
}

fun WallListItem.toSeriesWallItem() : SeriesEntry {
    // Missing wall id, cover and name image become empty strings.
    val wallId = getWallID() ?: ""
    val cover = getCover() ?: ""
    val nameImg = getNameImg() ?: ""
    val collect = getCollect()
    val collectLight = collect?.getLight() ?: 0L
    val collectTotal = collect?.getTotal() ?: 0L
    // Lighters without an avatar are dropped: three lighters with one null avatar give two URLs. A
    // null lighter list stays null.
    val lighters = getLighters()?.mapNotNull {
        it.getAvatar()
    }
    val classic = isClassic()
    val pageUrl = getPageURL()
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
