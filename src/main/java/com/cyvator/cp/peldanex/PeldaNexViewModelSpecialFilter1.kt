/*
 * Wraps a DialogCmdEntity flow so each collection routes items through
 * PeldaNexViewModelSpecialFilter1Collector, which keeps only those for the view model's current
 * room.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.DialogCmdEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter1(
    private val source: Flow<DialogCmdEntity>,
    private val viewModel: PeldaNexViewModel
) : Flow<DialogCmdEntity> {
    override suspend fun collect(collector: FlowCollector<DialogCmdEntity>) {
        source.collect(PeldaNexViewModelSpecialFilter1Collector(collector, viewModel))
    }
}
