/*
 * Splits one gift message into one chat bean per receiver, emitting them in the receivers' list
 * order; an empty receiver list emits nothing.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

class GiftEntityReceiver(
    private val collector: FlowCollector<RoomChat.GiftChatBean>,
) : FlowCollector<GiftMsgEntity> {
    override suspend fun emit(value: GiftMsgEntity) {
        value.receivers.forEach { receiver ->
            collector.emit(toChatBean(value, receiver))
        }
    }
}
