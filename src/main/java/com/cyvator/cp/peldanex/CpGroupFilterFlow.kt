/*
 * Exposes a TypedMessage flow as a flow of CpGroupEntity, delegating parsing and dropping to
 * CpGroupFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.group.CpGroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤CP组消息
class CpGroupFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<CpGroupEntity> {
    override suspend fun collect(collector: FlowCollector<CpGroupEntity>) {
        // Every upstream message goes through the filter collector before reaching the caller.
        upstream.collect(CpGroupFilterCollector(collector))
    }
}
