/*
 * Passes on only the messages whose custom_type equals the chosen command's messageType and
 * silently drops the rest, so downstream sees a filtered stream.
 */
package com.cyvator.cp.message.cmd

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class FilterCmdCollector(
    private val downstream: FlowCollector<TypedMessage<l_2>>,
    private val cmdType: CmdMsgEnum
) : FlowCollector<TypedMessage<l_2>> {
    /**
     * Suspends on downstream only for a match; any other value returns at once without emitting.
     */
    override suspend fun emit(value: TypedMessage<l_2>) {
        if (value.custom_type == cmdType.messageType) {
            downstream.emit(value)
        }
    }

}
