/*
 * Forwards only gift messages whose barrage has non-empty rich text, and passes the same object on
 * unchanged.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 富文本消息的collect
 */
class RichTextGiftCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val giftMsg = value as GiftMsgEntity
        // A null barrage gives null richText, so that gift is dropped as well.
        if (!giftMsg.barrage?.richText.isNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
