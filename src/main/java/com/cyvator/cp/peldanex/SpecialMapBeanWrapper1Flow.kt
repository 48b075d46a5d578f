/*
 * A Flow of SyncBeanWrapper<PRoom> that re-collects the SyncValue upstream on every collect. Each
 * value is routed through SpecialMapBeanWrapper1Collector with the beanEnum it was built with.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.sync.SyncValue
import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapBeanWrapper1Flow(private val upstream: Flow<SyncValue>, private val beanEnum: SyncBeanEnum) : Flow<SyncBeanWrapper<PRoom>> {
    override suspend fun collect(collector: FlowCollector<SyncBeanWrapper<PRoom>>) {
        upstream.collect(SpecialMapBeanWrapper1Collector(collector, beanEnum))
    }
}
