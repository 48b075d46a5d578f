/*
 * Performs the same per-receiver split as GiftEntityReceiver: each receiver of a gift message
 * yields its own chat bean, built and emitted one at a time in list order.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

class GiftReceiverBean(
    private val collector: FlowCollector<RoomChat.GiftChatBean>,
) : FlowCollector<GiftMsgEntity> {
    override suspend fun emit(value: GiftMsgEntity) {

        value.receivers.forEach { receiver ->
            val js = toChatBean(value, receiver)
            collector.emit(js)
        }
    }
}
