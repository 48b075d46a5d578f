/*
 * Parses each incoming message's data into a BarrageNoticeChat with GsonUtils and passes only
 * non-null results downstream, so messages that yield null are dropped silently.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class BarrageNoticeChatFilterCollector(
    private val collector: FlowCollector<RoomChat.BarrageNoticeChat>,
) : FlowCollector<TypedMessage<*>> {
    override suspend fun emit(value: TypedMessage<*>) {
        GsonUtils.fromJson(
            value.data,
            RoomChat.BarrageNoticeChat::class.java
        )?.let { collector.emit(it) }
    }
}
