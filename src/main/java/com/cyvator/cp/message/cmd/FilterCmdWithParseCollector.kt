/*
 * Filters messages by comparing custom_type with the command's messageType, the same test as
 * FilterCmdCollector, and forwards each match unchanged.
 */
package com.cyvator.cp.message.cmd

import com.google.gson.JsonElement as l_2
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.FlowCollector

class FilterCmdWithParseCollector(
    private val downstream: FlowCollector<TypedMessage<l_2>>,
    private val cmdType: CmdMsgEnum
) : FlowCollector<TypedMessage<l_2>> {
    override suspend fun emit(value: TypedMessage<l_2>) {
        // A message that does not match is dropped without any downstream call.
        if (value.custom_type == cmdType.messageType) {
            downstream.emit(value)
        }
    }

}
