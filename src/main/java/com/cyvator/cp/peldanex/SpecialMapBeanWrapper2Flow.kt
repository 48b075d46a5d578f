/*
 * Flow of SyncBeanWrapper<PUser> that subscribes to the SyncValue upstream on each collect. It
 * passes every value through SpecialMapBeanWrapper2Collector together with the stored beanEnum.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.sync.SyncValue
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapBeanWrapper2Flow(private val upstream: Flow<SyncValue>, private val beanEnum: SyncBeanEnum) : Flow<SyncBeanWrapper<PUser>> {
    override suspend fun collect(collector: FlowCollector<SyncBeanWrapper<PUser>>) {
        upstream.collect(SpecialMapBeanWrapper2Collector(collector, beanEnum))
    }
}
