/*
 * Forwards the toast text of each link-end message to the collector, nulls included, one value per
 * message.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkEndEntity

import kotlinx.coroutines.flow.FlowCollector

internal class LinkEndToastCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<LinkEndEntity> {

    override suspend fun emit(value: LinkEndEntity) {
        collector.emit(value.toast)
    }
}
