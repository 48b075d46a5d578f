/*
 * Forwards a message downstream only when its custom_type matches either of two group message
 * codes, for example 31 or 32 for GiftMsg and BlindBoxMsg.
 */
package com.cyvator.cp.message.group

import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class GroupTwoTypeFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val msgEnum: GroupMsgEnum,
    private val otherMsgEnum: GroupMsgEnum
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val msg = value as TypedMessage<*>
        // Passing the same enum twice gives the same result as the single-type filter.
        if (msg.custom_type == msgEnum.messageType || msg.custom_type == otherMsgEnum.messageType) {
            downstream.emit(value)
        }
    }
}
