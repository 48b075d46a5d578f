package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 房间关闭消息解析
 */
class RoomCloseCollector<T>(
    private val collector: FlowCollector<RoomCloseEntity>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if the value is not a TypedMessage.
        val typeMessage = value as TypedMessage<*>
        val msg = GsonUtils.fromJson(typeMessage.data, RoomCloseEntity::class.java)
        // A null parse result is skipped, so downstream only ever receives parsed entities.
        if (msg != null) {
            collector.emit(msg)
        }
    }
}
