/*
 * Decodes each message's data as a LinkEndEntity and emits only non-null results downstream, so
 * messages whose data does not parse to an entity are lost.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkEndEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd2Collector<T>(
    private val downstream: FlowCollector<LinkEndEntity>
) : FlowCollector<T> {
    /**
     * Values that are not TypedMessage throw ClassCastException.
     */
    override suspend fun emit(value: T) {
        GsonUtils.fromJson(
            (value as TypedMessage<*>).data,
            LinkEndEntity::class.java
        )?.let {
            downstream.emit(it)
        }
    }
}
