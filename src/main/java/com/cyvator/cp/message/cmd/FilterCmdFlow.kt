/*
 * A cold Flow that, on each collect, collects its upstream through a FilterCmdCollector, so the
 * caller's collector receives only messages of the given command type.
 */
package com.cyvator.cp.message.cmd

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterCmdFlow(
    private val upstream: Flow<TypedMessage<l_2>>,
    private val cmdType: CmdMsgEnum
) : Flow<TypedMessage<l_2>> {
    override suspend fun collect(collector: FlowCollector<TypedMessage<l_2>>) {
        // Nothing is buffered: upstream is collected anew for each collector, and filtered values
        // arrive in upstream order.
        upstream.collect(
            FilterCmdCollector(
                collector,
                cmdType
            )
        )
    }
}
