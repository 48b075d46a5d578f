/*
 * Forwards the toast text of each audio-switch message to the collector, nulls included, so
 * consumers must handle a missing toast.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity

import kotlinx.coroutines.flow.FlowCollector

internal class LinkAudioToastCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<LinkAudioSwitchEntity> {

    override suspend fun emit(value: LinkAudioSwitchEntity) {
        collector.emit(value.toast)
    }
}
