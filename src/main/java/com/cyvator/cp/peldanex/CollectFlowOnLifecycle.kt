/*
 * Collects a flow each time the fragment's lifecycle reaches the given state, cancelling when it
 * drops below and restarting when it returns.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> Fragment.collectFlowOnLifecycle(
    state: Lifecycle.State,
    flow: Flow<T>,
    block: FlowCollector<T>
) {
    repeatOnLifecycle(state) {
        flow.collect(block)
    }
}
