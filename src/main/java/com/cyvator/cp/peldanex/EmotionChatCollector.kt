/*
 * Converts typed messages into emotion chat messages: each value's data is parsed from JSON and
 * the result is forwarded downstream.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * 表情聊天消息
 */
class EmotionChatCollector<T>(
    private val collector: FlowCollector<RoomChat.EmotionChatMsg>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val typeMessage = value as TypedMessage<*>
        val msg = GsonUtils.fromJson(typeMessage.data, RoomChat.EmotionChatMsg::class.java)
        // When parsing yields null, the value is skipped and collection continues.
        if (msg != null) {
            collector.emit(msg)
        }
    }
}
