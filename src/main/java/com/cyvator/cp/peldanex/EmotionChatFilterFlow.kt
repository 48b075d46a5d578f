/*
 * Exposes a TypedMessage flow as an EmotionChatMsg flow. Every collect wraps its collector in a
 * fresh EmotionChatFilterCollector and collects upstream in the caller's coroutine.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmotionChatFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomChat.EmotionChatMsg> {
    override suspend fun collect(collector: FlowCollector<RoomChat.EmotionChatMsg>) {
        upstream.collect(EmotionChatFilterCollector(collector))
    }
}
