/*
 * Upserts each follow event into the view model's followState list, which also holds the room-tips
 * events.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.ListUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FollowStateCollector(private val viewModel: PeldaNexViewModel) : FlowCollector<CpFollowEvent> {

    override suspend fun emit(value: CpFollowEvent) {
        // The upsert runs inside update, which retries it on concurrent writes.
        viewModel.followState.update { list ->
            ListUtils.upsert(list, value)
        }
    }
}
