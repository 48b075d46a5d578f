/*
 * Forwards only upstream punish entities whose room_id matches the fragment's current room; others
 * are dropped.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.RoomPunishEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RoomPunishFlowFilter(
    private val upstream: Flow<RoomPunishEntity>,
    private val fragment: PeldaNexFragment,
) : Flow<RoomPunishEntity> {
    override suspend fun collect(collector: FlowCollector<RoomPunishEntity>) {
        upstream.collect { entity ->
            if (PeldaNexFragment.roomOf(fragment).roomId == entity.room_id) {
                collector.emit(entity)
            }
        }
    }
}
