/*
 * Turns typed messages into LinkAudioSwitchEntity values: nothing runs until collect is called,
 * and then each upstream message passes through the parsing collector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerFilterCmd3(
    private val upstream: Flow<TypedMessage<*>>
) : Flow<LinkAudioSwitchEntity> {
    override suspend fun collect(collector: FlowCollector<LinkAudioSwitchEntity>) {
        upstream.collect(RoomRoleManagerFilterCmd3Collector(collector))
    }
}
