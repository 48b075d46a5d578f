/*
 * For each seat in an emitted snapshot, replaces that seat's GaldeToDecoration in the view model's
 * shared decoration list.
 */
package com.gartano.cp.room.seat

import kotlinx.coroutines.flow.FlowCollector
import room.seat.decoration.GaldeToDecoration

class SeatSnapshotCollector(private val viewModel: RoomSeatViewModel) : FlowCollector<RoomSeatViewModel.SeatSnapshot> {
    override suspend fun emit(value: RoomSeatViewModel.SeatSnapshot) {
        // A null seats list leaves the decorations unchanged.
        value.seats?.forEach { seat ->
            val decorations = RoomSeatViewModel.getDecorations(viewModel)
            // Drop this seat's old effect and add the new one when it has an animation and a user
            while (true) {
                // Read, rebuild and compareAndSet, retrying if another writer changed the list in
                // between, so a concurrent update is not overwritten.
                val curValue = decorations.value
                var newValue = curValue.filterNot { it is GaldeToDecoration && it.seatEffect.seat == seat.seat }
                // For example, seat 3 with an empty animationUrl, or with no followMap entry,
                // loses its old effect and gets no new one.
                if (seat.animationUrl.isNotEmpty() && value.followMap[seat.seat] != null) {
                    newValue = newValue + GaldeToDecoration(seat)
                }
                if (decorations.compareAndSet(curValue, newValue)) {
                    break
                }
            }
        }
    }
}
