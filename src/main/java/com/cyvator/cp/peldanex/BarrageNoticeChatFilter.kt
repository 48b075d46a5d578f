/*
 * Turns a typed-message flow into a cold flow of barrage notice chats; every collect runs the
 * upstream again through a new BarrageNoticeChatFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BarrageNoticeChatFilter(private val flow: Flow<TypedMessage<*>>) :
    Flow<RoomChat.BarrageNoticeChat> {
    override suspend fun collect(collector: FlowCollector<RoomChat.BarrageNoticeChat>) {
        flow.collect(BarrageNoticeChatFilterCollector(collector))
    }
}
