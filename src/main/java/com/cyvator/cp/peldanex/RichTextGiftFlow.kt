/*
 * Narrows a gift-message flow to gifts with a rich-text barrage by wrapping each downstream
 * collector in RichTextGiftCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RichTextGiftFlow(private val upstream: Flow<GiftMsgEntity>) : Flow<GiftMsgEntity> {
    override suspend fun collect(collector: FlowCollector<GiftMsgEntity>) {
        upstream.collect(RichTextGiftCollector(collector))
    }
}
