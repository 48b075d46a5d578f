/*
 * Parses the data of every message into a Coming with GsonUtils, whatever its type, and emits only
 * non-null results; a null parse skips the message.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class ComingChatFilterCollector(
    private val collector: FlowCollector<RoomChat.Coming>,
) : FlowCollector<TypedMessage<*>> {
    override suspend fun emit(value: TypedMessage<*>) {
        GsonUtils.fromJson(
            value.data,
            RoomChat.Coming::class.java
        )?.let { collector.emit(it) }
    }
}
