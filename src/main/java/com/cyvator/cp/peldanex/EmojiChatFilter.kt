/*
 * Turns a typed-message flow into a cold flow of emoji chats by routing every collect of the
 * upstream through a new EmojiChatFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmojiChatFilter(private val flow: Flow<TypedMessage<*>>) :
    Flow<RoomChat.EmojiChat> {
    override suspend fun collect(collector: FlowCollector<RoomChat.EmojiChat>) {
        flow.collect(EmojiChatFilterCollector(collector))
    }
}
