/*
 * Narrows audio-switch events to the manager's current room and link, and each collect wraps the
 * caller's collector in a checking collector that holds the manager.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter3(
    private val upstream: Flow<LinkAudioSwitchEntity>,
    private val manager: RoomRoleManager
) : Flow<LinkAudioSwitchEntity> {
    override suspend fun collect(
        collector: FlowCollector<LinkAudioSwitchEntity>
    ) {
        upstream.collect(RoomRoleManagerSpecialFilter3Collector(collector, manager))
    }
}
