/*
 * Each collect call collects the upstream follow entities anew and passes them on as CpFollowEvent
 * values via FollowMapCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CpAddFollowEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowMapFlow(private val upstream: Flow<CpAddFollowEntity>) : Flow<CpFollowEvent> {

    override suspend fun collect(collector: FlowCollector<CpFollowEvent>) {
        upstream.collect(FollowMapCollector(collector))
    }
}
