/*
 * Exposes a TypedMessage flow as a BarrageNoticeChat flow. Every collect wraps its collector in a
 * fresh BarrageNoticeFilterCollector and collects upstream in the caller's coroutine.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BarrageNoticeFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomChat.BarrageNoticeChat> {
    override suspend fun collect(collector: FlowCollector<RoomChat.BarrageNoticeChat>) {
        upstream.collect(BarrageNoticeFilterCollector(collector))
    }
}
