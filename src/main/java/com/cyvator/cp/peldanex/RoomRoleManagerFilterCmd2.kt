/*
 * Adapts a typed-message flow into a flow of LinkEndEntity values, and each collect call wraps the
 * caller's collector in a parsing collector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkEndEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd2(
    private val upstream: Flow<TypedMessage<*>>
) : Flow<LinkEndEntity> {
    override suspend fun collect(collector: FlowCollector<LinkEndEntity>) {
        upstream.collect(RoomRoleManagerFilterCmd2Collector(collector))
    }
}
