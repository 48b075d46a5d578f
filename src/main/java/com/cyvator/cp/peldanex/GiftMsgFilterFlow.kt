/*
 * Keeps only gift messages with non-empty barrage rich text, with the check done by
 * GiftMsgFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤礼物弹幕消息
class GiftMsgFilterFlow(private val upstream: Flow<GiftMsgEntity>):Flow<GiftMsgEntity> {
    override suspend fun collect(collector: FlowCollector<GiftMsgEntity>) {
        // Each collect runs upstream through that check first.
        upstream.collect(GiftMsgFilterCollector(collector))
    }
}
