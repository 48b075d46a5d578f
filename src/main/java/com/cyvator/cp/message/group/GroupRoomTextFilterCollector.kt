/*
 * Wraps a downstream collector and forwards only messages whose custom_type equals the live chat
 * type's code, silently dropping all others.
 */
package com.cyvator.cp.message.group

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.livechat.LiveChatEnum
import kotlinx.coroutines.flow.FlowCollector

class GroupRoomTextFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val liveChatEnum: LiveChatEnum
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every element must be a TypedMessage, or this cast fails.
        if ((value as TypedMessage<*>).custom_type == liveChatEnum.messageType) {
            downstream.emit(value)
        }
    }
}
