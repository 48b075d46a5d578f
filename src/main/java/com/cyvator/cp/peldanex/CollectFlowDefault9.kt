/*
 * Runs flow collection tied to the fragment's lifecycle, active only at or above the given state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> collectFlowDefault9(
    fragment: Fragment,
    state: Lifecycle.State,
    flow: Flow<T>,
    collector: FlowCollector<T>,
) {
    // Each time the state is reached, collection starts anew; dropping below cancels it.
    fragment.repeatOnLifecycle(state) {
        flow.collect(collector)
    }
}
