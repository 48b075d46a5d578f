/*
 * Ignores the entity's contents: every room close value calls stopRunning(true) and then stopSelf
 * on the service.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房关闭
 */
internal class RoomCloseCollector(
    private val service: CpService
) : FlowCollector<RoomCloseEntity> {

    override suspend fun emit(value: RoomCloseEntity) {
        service.stopRunning(true)
        service.stopSelf()
    }
}
