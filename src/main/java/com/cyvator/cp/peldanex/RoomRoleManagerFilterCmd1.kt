/*
 * Wraps a stream of typed messages as a flow of LinkApplyAgreeEntity values, handing each
 * collection to a collector that parses every message's data.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd1(
    private val upstream: Flow<TypedMessage<*>>
) : Flow<LinkApplyAgreeEntity> {
    override suspend fun collect(collector: FlowCollector<LinkApplyAgreeEntity>) {
        upstream.collect(RoomRoleManagerFilterCmd1Collector(collector))
    }
}
