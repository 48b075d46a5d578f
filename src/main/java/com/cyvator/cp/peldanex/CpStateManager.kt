package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's manager state in the room: whether they manage it (its anchor), as the room's info
 * has it; the expressions offered follow it.
 */
class CpStateManager {
    private val state = MutableStateFlow(false)

    val isManager: StateFlow<Boolean>
        get() = state

    fun updateState(value: Boolean) {
        state.value = value
    }
}
