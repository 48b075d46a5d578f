/*
 * Wraps a TypedMessage flow so that collecting it yields CpAddFollowEntity values, with parsing
 * done by CpAddFollowFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CpAddFollowEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤CP添加关注消息
class CpAddFollowFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<CpAddFollowEntity> {
    override suspend fun collect(collector: FlowCollector<CpAddFollowEntity>) {
        // Each call to collect starts its own collection of upstream.
        upstream.collect(CpAddFollowFilterCollector(collector))
    }
}
