/*
 * Adapts a flow of link-agree messages into a flow of HostLink values by collecting through
 * LinkApplyAgreeCollector, which drops any message missing an id.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.HostLink
import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LinkApplyAgreeFlow(
    private val flow: Flow<LinkApplyAgreeEntity>
) : Flow<HostLink> {

    override suspend fun collect(collector: FlowCollector<HostLink>) {
        flow.collect(LinkApplyAgreeCollector(collector))
    }
}
