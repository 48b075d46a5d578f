/*
 * On each collect, subscribes to the upstream entity flow afresh and delivers its values as events
 * through CtRoomTipsMapCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CtRoomTipsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CtRoomTipsMapFlow(private val upstream: Flow<CtRoomTipsEntity>) : Flow<CtRoomTipsEvent> {

    override suspend fun collect(collector: FlowCollector<CtRoomTipsEvent>) {
        upstream.collect(CtRoomTipsMapCollector(collector))
    }
}
