/*
 * Maps audio-switch messages to their audio-on flags; each collect call collects the source flow
 * again through a new LinkAudioSwitchCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LinkAudioSwitchFlow(
    private val flow: Flow<LinkAudioSwitchEntity>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LinkAudioSwitchCollector(collector))
    }
}
