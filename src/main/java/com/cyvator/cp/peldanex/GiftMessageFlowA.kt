/*
 * Wraps a typed-message flow so that its collectors receive gift messages parsed by
 * GiftMessageCollectorA.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GiftMessageFlowA(private val upstream: Flow<TypedMessage<*>>) : Flow<GiftMsgEntity> {
    override suspend fun collect(collector: FlowCollector<GiftMsgEntity>) {
        // Parsing happens lazily, once per collection, as upstream values arrive.
        upstream.collect(GiftMessageCollectorA(collector))
    }
}
