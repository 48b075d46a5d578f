/*
 * Passes a GiftMsgEntity downstream only when its barrage rich text is present and non-empty.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

class GiftMsgFilterCollector<T>(private val downstream: FlowCollector<GiftMsgEntity>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val message = value as GiftMsgEntity
        // A null barrage or null richText drops the message, just as empty text does.
        message.barrage?.richText?.let {
            if(it.isNotEmpty()){
                downstream.emit(message)
            }
        }
    }
}
