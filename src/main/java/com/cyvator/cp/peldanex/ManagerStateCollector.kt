/*
 * Passes every Boolean emitted from a flow to the state manager's updateState, in emission order.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector

class ManagerStateCollector(private val manager: CpStateManager) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        manager.updateState(value)
    }
}
