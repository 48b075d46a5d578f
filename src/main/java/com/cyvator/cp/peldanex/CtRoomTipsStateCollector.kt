/*
 * Merges each room-tips event into the view model's followState list, which FollowStateCollector
 * also writes.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.ListUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CtRoomTipsStateCollector(private val viewModel: PeldaNexViewModel) : FlowCollector<CtRoomTipsEvent> {

    override suspend fun emit(value: CtRoomTipsEvent) {
        // update may rerun this lambda when followState changes concurrently.
        viewModel.followState.update { list ->
            ListUtils.upsert(list, value)
        }
    }
}
