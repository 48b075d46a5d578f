/*
 * Renders each floating UI state through the service's view controller; when that controller is
 * null, the state is dropped.
 */
package com.cyvator.cp.peldanex

import cp.floating.FloatingUiState
import cp.floating.FloatingViewController
import kotlinx.coroutines.flow.FlowCollector

internal class EventForwardCollector(
    private val service: CpService
) : FlowCollector<FloatingUiState> {

    override suspend fun emit(value: FloatingUiState) {
        service.floatingViewController?.render(value)
    }
}
