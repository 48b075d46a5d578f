/*
 * Collects the flow into the collector only while the fragment's own lifecycle is at least the
 * given state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> collectFlowDefault7(
    fragment: Fragment,
    state: Lifecycle.State,
    flow: Flow<T>,
    collector: FlowCollector<T>,
) {
    // Collection restarts on each return to the state and stops below it.
    fragment.repeatOnLifecycle(state) {
        flow.collect(collector)
    }
}
