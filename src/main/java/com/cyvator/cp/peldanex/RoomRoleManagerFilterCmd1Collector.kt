/*
 * Parses each incoming message's data into a LinkApplyAgreeEntity and forwards it downstream, so a
 * null parse result means the message is dropped without notice.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd1Collector<T>(
    private val downstream: FlowCollector<LinkApplyAgreeEntity>
) : FlowCollector<T> {
    /**
     * A value that is not a TypedMessage throws ClassCastException here.
     */
    override suspend fun emit(value: T) {
        GsonUtils.fromJson(
            (value as TypedMessage<*>).data,
            LinkApplyAgreeEntity::class.java
        )?.let {
            downstream.emit(it)
        }
    }
}
