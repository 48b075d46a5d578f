/*
 * Collects the gift-message flow and forwards each message, split per receiver by
 * GiftEntityReceiver, to the given collector; invoke suspends until the upstream flow completes.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * GiftMsgEntity 转换为 GiftChatBean, 接收者为多人时, 按接收者拆分为多个 GiftChatBean
 */
class GiftEntityTransform(private val thisTransform: Flow<GiftMsgEntity>) {
    suspend operator fun invoke(collector: FlowCollector<RoomChat.GiftChatBean>) {
        thisTransform.collect(GiftEntityReceiver(collector))
    }
}
