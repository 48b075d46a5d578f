/*
 * Exposes a TypedMessage flow as an EmojiChat flow. Each collect wraps its collector in a new
 * EmojiChatFilterCollector and collects upstream in the caller's coroutine.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmojiChatFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomChat.EmojiChat> {
    override suspend fun collect(collector: FlowCollector<RoomChat.EmojiChat>) {
        upstream.collect(EmojiChatFilterCollector(collector))
    }
}
