/*
 * Forwards gift messages based on barrage.showAfterEffect.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.FlowCollector

// 只放行 showAfterEffect 为空或为 0 的礼物消息
class PeldaNexViewModelSpecialFilter4Collector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null barrage or showAfterEffect leaves let unrun, and null != false passes; a value of
        // 2 yields false and is dropped.
        if ((value as GiftMsgEntity).barrage?.showAfterEffect?.let {
                return@let value.barrage?.showAfterEffect == 0
            } != false) {
            collector.emit(value)
        }
    }
}
