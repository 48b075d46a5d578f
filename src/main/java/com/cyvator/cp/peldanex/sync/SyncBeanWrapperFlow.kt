/*
 * Flow of SyncBeanWrapper values whose collect returns at once, so collectors finish with nothing
 * emitted.
 */
package com.cyvator.cp.peldanex.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncBeanWrapperFlow() : Flow<SyncBeanWrapper<SyncBean>> {

    override suspend fun collect(collector: FlowCollector<SyncBeanWrapper<SyncBean>>) {
    }
}
