/*
 * Wraps a CpGroupEntity flow so each collection routes items through
 * PeldaNexViewModelSpecialFilter3Collector, keeping only those whose room matches the view model's
 * room.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.CpGroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter3(
    private val source: Flow<CpGroupEntity>,
    private val viewModel: PeldaNexViewModel
) : Flow<CpGroupEntity> {
    override suspend fun collect(collector: FlowCollector<CpGroupEntity>) {
        source.collect(PeldaNexViewModelSpecialFilter3Collector(collector, viewModel))
    }
}
