/*
 * Collector that passes each non-null top icon list to the top fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.top.RoomTopFragment
import com.gartano.cp.webservice.bean.TopIconEntity
import kotlinx.coroutines.flow.FlowCollector

internal class TopIconsCollector(
    private val fragment: RoomTopFragment,
) : FlowCollector<List<TopIconEntity>?> {
    override suspend fun emit(value: List<TopIconEntity>?) {
        // A null list makes no fragment call at all.
        value?.let { fragment.setTopIcons(it) }
    }
}
