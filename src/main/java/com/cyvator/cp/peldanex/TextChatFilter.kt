/*
 * Turns a typed-message flow into a cold flow of text chats; every collect runs the upstream again
 * through a new TextChatFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextChatFilter(private val flow: Flow<TypedMessage<*>>) :
    Flow<RoomChat.TextChat> {
    override suspend fun collect(collector: FlowCollector<RoomChat.TextChat>) {
        flow.collect(TextChatFilterCollector(collector))
    }
}
