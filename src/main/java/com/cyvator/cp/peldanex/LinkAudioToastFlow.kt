/*
 * Maps audio-switch messages to their nullable toast texts; each collect call collects the source
 * flow again through a new LinkAudioToastCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LinkAudioToastFlow(
    private val flow: Flow<LinkAudioSwitchEntity>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(LinkAudioToastCollector(collector))
    }
}
