package com.cyvator.cp.gift

import com.gartano.cp.webservice.bean.Gift
import com.gartano.cp.webservice.bean.GiftEffect
import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.RoomRichText

/**
 * One gift to one receiver, as the room plays it: the banner effect (toGiftEffect) and, for a gift
 * with an mp4, the big effect queued by [priority] (the gift message's weight). [hidden] (the
 * combo channel's flag) skips the banner; [autoPlay] starts the video once it is loaded.
 */
data class GiftBean(
    val sender: GiftUser,
    val receiver: GiftUser,
    val gift: Gift,
    val count: Int,
    val count2: Int,
    val channel: Int,
    val showAmination: Int?,
    val weight4Animation: Int?,
    val hidden: Boolean?,
    val barrage: List<RoomRichText>?,
    val endIcon: String?,
    val autoPlay: Boolean = true,
) {
    val giftInfo: Gift
        get() = gift

    val priority: Int?
        get() = weight4Animation

    val skipBigGiftEffect: Boolean?
        get() = hidden

    fun toGiftEffect(): GiftEffect =
        GiftEffect(sender, receiver, gift, channel, count2, showAmination, weight4Animation, barrage, endIcon)
}
