/*
 * Presents a TypedMessage flow as DialogCmdEntity values, delegating parsing to
 * DialogCmdFilterCollector.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.DialogCmdEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤cmd弹窗消息
class DialogCmdFilterFlow(private val upstream: Flow<TypedMessage<*>>) : Flow<DialogCmdEntity> {
    override suspend fun collect(collector: FlowCollector<DialogCmdEntity>) {
        // Upstream messages reach the caller only through the filter collector.
        upstream.collect(DialogCmdFilterCollector(collector))
    }
}
