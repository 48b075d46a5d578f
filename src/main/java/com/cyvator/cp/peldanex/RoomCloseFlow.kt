/*
 * Exposes a typed-message flow as a flow of RoomCloseEntity, and hands the per-value handling to
 * PeldaNexViewModelRoomCloseFilter6Collector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomCloseFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<RoomCloseEntity> {
    override suspend fun collect(collector: FlowCollector<RoomCloseEntity>) {
        // Each collect call subscribes to the upstream again, with a fresh wrapper.
        upstream.collect(PeldaNexViewModelRoomCloseFilter6Collector(collector))
    }
}
