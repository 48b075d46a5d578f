/*
 * Parses the data of every message into a TextChat with GsonUtils, regardless of message type, and
 * emits only non-null results, dropping the rest.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class TextChatFilterCollector(
    private val collector: FlowCollector<RoomChat.TextChat>,
) : FlowCollector<TypedMessage<*>> {
    override suspend fun emit(value: TypedMessage<*>) {
        GsonUtils.fromJson(
            value.data,
            RoomChat.TextChat::class.java
        )?.let { collector.emit(it) }
    }
}
