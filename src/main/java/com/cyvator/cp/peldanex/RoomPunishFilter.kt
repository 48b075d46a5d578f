/*
 * Cold wrapper over an upstream punish flow: every collect builds a new RoomPunishFilterCollector
 * around the downstream collector, so only kicks for the service's current room pass.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.RoomPunishEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房踢
 */
class RoomPunishFilter(
    private val upstream: Flow<RoomPunishEntity>,
    private val service: CpService
) : Flow<RoomPunishEntity> {

    override suspend fun collect(
        collector: FlowCollector<RoomPunishEntity>
    ) {
        upstream.collect(
            RoomPunishFilterCollector(collector, service)
        )
    }
}
