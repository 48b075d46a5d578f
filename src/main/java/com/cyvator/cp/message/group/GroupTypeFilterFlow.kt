/*
 * A Flow that narrows TypedMessages with JsonElement payloads to one GroupMsgEnum kind through
 * GroupTypeFilterCollector.
 */
package com.cyvator.cp.message.group

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupTypeFilterFlow(
    private val upstream: Flow<TypedMessage<l_2>>,
    private val msgEnum: GroupMsgEnum
) : Flow<TypedMessage<l_2>> {
    override suspend fun collect(collector: FlowCollector<TypedMessage<l_2>>) {
        // Order is kept, and any upstream error or cancellation passes straight through to the
        // caller.
        upstream.collect(GroupTypeFilterCollector(collector, msgEnum))
    }
}
