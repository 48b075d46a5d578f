/*
 * Turns a typed-message flow into a cold flow of Coming chats; every collect runs the upstream
 * again through a new ComingChatFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComingChatFilter(private val flow: Flow<TypedMessage<*>>) :
    Flow<RoomChat.Coming> {
    override suspend fun collect(collector: FlowCollector<RoomChat.Coming>) {
        flow.collect(ComingChatFilterCollector(collector))
    }
}
