/*
 * Converts each upstream TypedMessage's JSON data into a CtRoomTipsEntity via GsonUtils and emits
 * downstream only the results that are not null.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.GsonUtils
import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CtRoomTipsEntity
import kotlinx.coroutines.flow.FlowCollector

class CtRoomTipsFilterCollector<T>(private val downstream: FlowCollector<CtRoomTipsEntity>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val message = value as TypedMessage<*>
        // A message whose data yields null from fromJson is dropped without any emit.
        GsonUtils.fromJson(message.data as l_2, CtRoomTipsEntity::class.java)?.let {
            downstream.emit(it)
        }
    }
}
