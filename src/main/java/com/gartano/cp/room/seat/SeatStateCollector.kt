/*
 * Stores each emitted ContainerDecoration in the view model's shared decoration list, leaving
 * exactly one container decoration alongside the other decorations.
 */
package com.gartano.cp.room.seat

import kotlinx.coroutines.flow.FlowCollector
import room.seat.decoration.ContainerDecoration

class SeatStateCollector(private val viewModel: RoomSeatViewModel) : FlowCollector<ContainerDecoration> {
    override suspend fun emit(value: ContainerDecoration) {
        val decorations = RoomSeatViewModel.getDecorations(viewModel)
        // Replace any previous container decoration with the new one
        while (true) {
            val curValue = decorations.value
            // The new container goes at the end, and other decorations keep their order.
            val newValue = curValue.filter { it !is ContainerDecoration } + value
            if (decorations.compareAndSet(curValue, newValue)) {
                break
            }
        }
    }
}
