/*
 * Wraps a typed-message flow so that its collectors receive parsed emotion chat messages instead.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmotionChatFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomChat.EmotionChatMsg> {
    override suspend fun collect(collector: FlowCollector<RoomChat.EmotionChatMsg>) {
        // Each collect call subscribes to the upstream again, with a fresh wrapper.
        upstream.collect(EmotionChatCollector(collector))
    }
}
