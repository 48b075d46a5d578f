/*
 * Flow wrapper for FilterCmdWithParseCollector: each collect subscribes to upstream once and hands
 * matching messages to the given collector in upstream order.
 */
package com.cyvator.cp.message.cmd

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterCmdWithParseFlow(
    private val upstream: Flow<TypedMessage<l_2>>,
    private val cmdType: CmdMsgEnum
) : Flow<TypedMessage<l_2>> {
    override suspend fun collect(collector: FlowCollector<TypedMessage<l_2>>) {
        // Suspends until upstream completes, and exceptions from upstream or the collector reach
        // the caller of collect.
        upstream.collect(
            FilterCmdWithParseCollector(
                collector,
                cmdType
            )
        )
    }
}
