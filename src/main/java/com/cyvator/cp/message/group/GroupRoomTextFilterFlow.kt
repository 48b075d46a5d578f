/*
 * A cold Flow that narrows TypedMessages with JsonElement payloads to one live chat type by
 * routing every upstream element through GroupRoomTextFilterCollector.
 */
package com.cyvator.cp.message.group

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.livechat.LiveChatEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupRoomTextFilterFlow(
    private val upstream: Flow<TypedMessage<l_2>>,
    private val liveChatEnum: LiveChatEnum
) : Flow<TypedMessage<l_2>> {
    override suspend fun collect(collector: FlowCollector<TypedMessage<l_2>>) {
        // Each collect wraps its own collector in a new filter, so concurrent collections share no
        // state.
        upstream.collect(GroupRoomTextFilterCollector(collector, liveChatEnum))
    }
}
