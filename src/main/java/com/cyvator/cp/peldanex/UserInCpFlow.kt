/*
 * Exposes a SyncBeanWrapper flow as a Boolean flow. Each collect wraps its collector and the model
 * in a new UserInCpCollector and collects upstream.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserInCpFlow(private val upstream: Flow<SyncBeanWrapper<*>>, private val model: PeldaNexViewModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UserInCpCollector(collector, model))
    }
}
