/*
 * Forwards a value only when its room_id equals viewModel.room.roomId, read anew per value; the
 * cast requires every value to be a CpGroupEntity.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.CpGroupEntity
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter3Collector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: PeldaNexViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as CpGroupEntity).room_id == viewModel.room.roomId)
            collector.emit(value)
    }
}
