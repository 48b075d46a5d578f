/*
 * Adapts a flow of PRoom wrappers into a flow of non-null layout strings by collecting upstream
 * through SpecialMapNotNull1Collector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapNotNull1Flow(private val upstream: Flow<SyncBeanWrapper<PRoom>>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SpecialMapNotNull1Collector(collector))
    }
}
