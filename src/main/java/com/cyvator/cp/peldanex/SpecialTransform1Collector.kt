/*
 * Expands each GiftMsgEntity into GiftBean values. It copies the sender, gift, counts, channel and
 * weight into each one, and takes the animation flag, rich text and end icon from the optional
 * barrage.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.gift.GiftBean
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

class SpecialTransform1Collector<T>(private val downstream: FlowCollector<GiftBean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val giftMsgEntity: GiftMsgEntity = value as GiftMsgEntity
        // One GiftBean per receiver of the gift message
        for (receiver in giftMsgEntity.receivers) {
            // Emissions suspend one at a time, so downstream gets beans in the order of receivers,
            // and an empty list emits nothing. For example, three receivers give three beans that
            // share the same gift and count. When barrage or channel is null, the fields read from
            // it become null.
            downstream.emit(
                GiftBean(
                    sender = giftMsgEntity.sender,
                    receiver = receiver,
                    gift = giftMsgEntity.gift,
                    count = giftMsgEntity.sendNum,
                    count2 = giftMsgEntity.giftChannelNum,
                    channel = giftMsgEntity.giftChannel,
                    showAmination = giftMsgEntity.barrage?.showAfterEffect,
                    weight4Animation = giftMsgEntity.weight,
                    hidden = giftMsgEntity.channel?.hidden,
                    barrage = giftMsgEntity.barrage?.richText,
                    endIcon = giftMsgEntity.barrage?.endIcon
                )
            )
        }
    }
}
