/*
 * Feeds the flow to the collector only while the fragment's lifecycle is at least the given state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> collectFlowDefault8(
    fragment: Fragment,
    state: Lifecycle.State,
    flow: Flow<T>,
    collector: FlowCollector<T>,
) {
    // Suspends until destruction, cancelling collection below the state and restarting it above.
    fragment.repeatOnLifecycle(state) {
        flow.collect(collector)
    }
}
