/*
 * Turns a DialogCmdEntity flow into a flow of non-null schema strings by collecting upstream
 * through SpecialMapNotNull2Collector on each collect.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.DialogCmdEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapNotNull2Flow(private val upstream: Flow<DialogCmdEntity>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SpecialMapNotNull2Collector(collector))
    }
}
