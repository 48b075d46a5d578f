/*
 * A flow that passes each upstream decoration list on as a fresh copy made with toList, so
 * collectors never receive the upstream list instance itself.
 */
package com.gartano.cp.room.seat

import room.seat.decoration.SeatDecoration as DecorationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapFlow(
    private val upstream: Flow<List<DecorationItem>>,
) : Flow<List<DecorationItem>> {
    override suspend fun collect(collector: FlowCollector<List<DecorationItem>>) {
        upstream.collect { seats ->
            collector.emit(seats.toList())
        }
    }
}
