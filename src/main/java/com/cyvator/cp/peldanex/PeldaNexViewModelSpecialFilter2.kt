/*
 * Wraps a DialogCmdEntity flow so each collection passes items through
 * PeldaNexViewModelSpecialFilter2Collector, which drops them while the app is in the foreground.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.DialogCmdEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter2(
    private val source: Flow<DialogCmdEntity>
) : Flow<DialogCmdEntity> {
    override suspend fun collect(collector: FlowCollector<DialogCmdEntity>) {
        source.collect(PeldaNexViewModelSpecialFilter2Collector(collector))
    }
}
