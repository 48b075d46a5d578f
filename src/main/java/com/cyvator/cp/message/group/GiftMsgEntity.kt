/*
 * Describes a gift message in a group chat, with its sender, its receivers, the gift and its
 * counts, as one kind of SealedGroupMsgTypes; the alias c is Gson's SerializedName, which maps
 * snake_case JSON keys onto camelCase fields.
 */
package com.cyvator.cp.message.group

import com.google.gson.annotations.SerializedName as c
import com.gartano.cp.webservice.bean.Barrage
import com.gartano.cp.webservice.bean.Channel
import com.gartano.cp.webservice.bean.Gift
import com.gartano.cp.webservice.bean.GiftUser

/**
 * Fields without c keep their own names as JSON keys, and only weight, barrage and channel may be
 * null.
 */
data class GiftMsgEntity(
    val sender: GiftUser,
    val receivers: List<GiftUser>,
    val gift: Gift,
    @c("send_num")
    val sendNum: Int,
    @c("gift_channel")
    val giftChannel: Int,
    @c("gift_channel_num")
    val giftChannelNum: Int,
    val weight: Int?,
    @c("barrage")
    val barrage: Barrage?, // 特效礼物提示内容
    @c("channel") val channel: Channel?, // 连击效果
) : SealedGroupMsgTypes()
