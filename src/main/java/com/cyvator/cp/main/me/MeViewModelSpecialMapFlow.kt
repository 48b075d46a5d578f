/*
 * Maps a SavedUserInfo flow to ActionContent lazily: each collect subscribes to upstream and
 * converts every emitted value through MeViewModelSpecialMapCollector.
 */
package com.cyvator.cp.main.me

import com.gartano.cp.manager.SavedUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MeViewModelSpecialMapFlow(
    private val upstream: Flow<SavedUserInfo>
) : Flow<ActionContent> {
    override suspend fun collect(collector: FlowCollector<ActionContent>) {
        upstream.collect(MeViewModelSpecialMapCollector(collector))
    }
}
