/*
 * Passes a message downstream only when its custom_type equals one group message code; for
 * SyncMsg, only type 90 gets through.
 */
package com.cyvator.cp.message.group

import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class GroupTypeFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val msgEnum: GroupMsgEnum
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as TypedMessage<*>).custom_type == msgEnum.messageType) {
            downstream.emit(value)
        }
    }
}
