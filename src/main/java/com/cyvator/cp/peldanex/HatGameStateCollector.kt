/*
 * Posts each hat game state event straight to the view model as its new state.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector

internal class HatGameStateCollector(private val viewModel: PeldaNexViewModel) : FlowCollector<HatGameStateEvent> {

    override suspend fun emit(value: HatGameStateEvent) {
        viewModel.postState(value)
    }
}
