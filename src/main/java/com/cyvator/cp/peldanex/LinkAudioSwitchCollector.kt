/*
 * Forwards only the audioOn flag of each audio-switch message to a Boolean collector, one value
 * per message.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity

import kotlinx.coroutines.flow.FlowCollector

internal class LinkAudioSwitchCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<LinkAudioSwitchEntity> {

    override suspend fun emit(value: LinkAudioSwitchEntity) {
        collector.emit(value.audioOn)
    }
}
