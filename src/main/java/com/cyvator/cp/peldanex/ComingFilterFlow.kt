/*
 * Exposes a TypedMessage flow as a Coming flow. Each collect wraps its collector in a new
 * ComingFilterCollector and collects upstream in the caller's coroutine.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComingFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomChat.Coming> {
    override suspend fun collect(collector: FlowCollector<RoomChat.Coming>) {
        upstream.collect(ComingFilterCollector(collector))
    }
}
