/*
 * A Flow over TypedMessages with JsonElement payloads that keeps two group message kinds, and
 * hands the check to GroupTwoTypeFilterCollector on each collect.
 */
package com.cyvator.cp.message.group

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupTwoTypeFilterFlow(
    private val upstream: Flow<TypedMessage<l_2>>,
    private val msgEnum: GroupMsgEnum,
    private val otherMsgEnum: GroupMsgEnum,
) : Flow<TypedMessage<l_2>> {
    override suspend fun collect(collector: FlowCollector<TypedMessage<l_2>>) {
        // Filtering runs lazily in the collecting coroutine, so nothing happens until collect is
        // called.
        upstream.collect(GroupTwoTypeFilterCollector(collector, msgEnum, otherMsgEnum))
    }
}
