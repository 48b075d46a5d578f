/*
 * Wraps an upstream flow of link-apply-agree messages so that each collection passes only messages
 * for the manager's current room downstream.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter(
    private val upstream: Flow<LinkApplyAgreeEntity>,
    private val manager: RoomRoleManager,
) : Flow<LinkApplyAgreeEntity> {
    override suspend fun collect(collector: FlowCollector<LinkApplyAgreeEntity>) {
        // A new filter is created for each collect call.
        upstream.collect(
            RoomRoleManagerSpecialFilterCollector(
                downstream = collector,
                manager = manager,
            )
        )
    }
}
