package com.gartano.cp.webservice.bean.activity.giftwall

/**
 * 礼物墙列表
 */
data class WallListEntity(
    val list: List<WallListItem>?,
    val offset: Long?,
    val size: Long?,
    val more: Boolean?,
)
