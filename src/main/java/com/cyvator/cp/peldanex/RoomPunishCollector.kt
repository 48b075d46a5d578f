/*
 * Ignores the entity's contents: every room punish value calls stopRunning(true) and then stopSelf
 * on the service.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.RoomPunishEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房踢
 */
internal class RoomPunishCollector(
    private val service: CpService
) : FlowCollector<RoomPunishEntity> {

    override suspend fun emit(value: RoomPunishEntity) {
        service.stopRunning(true)
        service.stopSelf()
    }
}
