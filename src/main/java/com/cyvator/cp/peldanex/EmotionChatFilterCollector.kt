/*
 * Parses the data of each upstream TypedMessage into a RoomChat.EmotionChatMsg with GsonUtils and
 * forwards only non-null results, so messages that yield null are dropped.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.google.gson.JsonElement
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class EmotionChatFilterCollector<T>(private val downstream: FlowCollector<RoomChat.EmotionChatMsg>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any element that is not a TypedMessage throws ClassCastException here.
        val typedMessage = value as TypedMessage<*>
        val message =
            GsonUtils.parse(typedMessage.data as JsonElement?, RoomChat.EmotionChatMsg::class.java)
        if (message != null) {
            downstream.emit(message)
        }
    }
}
