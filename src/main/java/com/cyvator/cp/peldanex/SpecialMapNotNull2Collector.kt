/*
 * Forwards the schema of each DialogCmdEntity and skips entities whose schema is null, so nulls
 * never reach downstream.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.DialogCmdEntity
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapNotNull2Collector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ((value as DialogCmdEntity).schema)?.let { downstream.emit(it) }
    }
}
