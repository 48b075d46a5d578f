/*
 * Cold wrapper over an upstream room close flow: every collect call builds a fresh
 * RoomCloseFilterCollector that pairs the downstream collector with the service.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房关闭
 */
class RoomCloseFilter(
    private val upstream: Flow<RoomCloseEntity>,
    private val service: CpService
) : Flow<RoomCloseEntity> {

    override suspend fun collect(
        collector: FlowCollector<RoomCloseEntity>
    ) {
        upstream.collect(
            RoomCloseFilterCollector(collector, service)
        )
    }
}
