/*
 * Restricts LinkEndEntity events to the manager's current room by sending each upstream value
 * through a collector that compares room IDs when the value is emitted.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkEndEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter2(
    private val upstream: Flow<LinkEndEntity>,
    private val manager: RoomRoleManager
) : Flow<LinkEndEntity> {
    override suspend fun collect(collector: FlowCollector<LinkEndEntity>) {
        upstream.collect(RoomRoleManagerSpecialFilter2Collector(collector, manager))
    }
}
