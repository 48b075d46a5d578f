/*
 * Wraps a GiftMsgEntity flow so each collection passes items through
 * PeldaNexViewModelSpecialFilter4Collector, which drops gifts with a nonzero showAfterEffect.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter4(
    private val source: Flow<GiftMsgEntity>
) : Flow<GiftMsgEntity> {
    override suspend fun collect(collector: FlowCollector<GiftMsgEntity>) {
        source.collect(PeldaNexViewModelSpecialFilter4Collector(collector))
    }
}
