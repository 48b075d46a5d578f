/*
 * Wraps each follow entity in a CpFollowEvent and forwards it, suspending until the downstream
 * collector has handled it.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CpAddFollowEntity
import kotlinx.coroutines.flow.FlowCollector

class FollowMapCollector(private val downstream: FlowCollector<CpFollowEvent>) : FlowCollector<CpAddFollowEntity> {

    override suspend fun emit(value: CpAddFollowEntity) {
        val followEvent = CpFollowEvent(value)
        downstream.emit(followEvent)
    }
}
