/*
 * Maps link-end messages to nullable toast texts; each collect call collects the source flow again
 * through a new LinkEndToastCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkEndEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LinkEndToastFlow(
    private val flow: Flow<LinkEndEntity>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(LinkEndToastCollector(collector))
    }
}
