/*
 * Parses each message's data into a LinkAudioSwitchEntity and forwards it. A null parse result
 * emits nothing, and a value that is not a TypedMessage throws ClassCastException.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd3Collector<T>(
    private val downstream: FlowCollector<LinkAudioSwitchEntity>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        GsonUtils.fromJson(
            (value as TypedMessage<*>).data,
            LinkAudioSwitchEntity::class.java
        )?.let {
            downstream.emit(it)
        }
    }
}
