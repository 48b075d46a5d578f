package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps room sync updates to seat info, skipping updates without a mappable room.
internal class RoomSeatMappedFlow(
    private val upstream: Flow<Any?>
) : Flow<RoomSeatInfo> {
    override suspend fun collect(collector: FlowCollector<RoomSeatInfo>) {
        // Each collect call subscribes to upstream afresh through its own wrapping collector.
        upstream.collect(RoomSeatMapNotNullCollector(collector))
    }
}
