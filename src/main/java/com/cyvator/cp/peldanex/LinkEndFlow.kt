/*
 * Adapts a flow of link-end messages into AudienceLink values through LinkEndCollector, so a
 * message missing an id never reaches the collector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.AudienceLink
import com.cyvator.cp.message.cmd.LinkEndEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LinkEndFlow(
    private val flow: Flow<LinkEndEntity>
) : Flow<AudienceLink> {

    override suspend fun collect(collector: FlowCollector<AudienceLink>) {
        flow.collect(LinkEndCollector(collector))
    }
}
