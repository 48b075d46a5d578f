/*
 * Exposes a TypedMessage flow as CtRoomTipsEntity values, with CtRoomTipsFilterCollector doing the
 * parsing.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CtRoomTipsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤房间CT消息
class CtRoomTipsFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<CtRoomTipsEntity> {
    override suspend fun collect(collector: FlowCollector<CtRoomTipsEntity>) {
        // Each call to collect opens a fresh upstream collection through the filter collector.
        upstream.collect(CtRoomTipsFilterCollector(collector))
    }
}
