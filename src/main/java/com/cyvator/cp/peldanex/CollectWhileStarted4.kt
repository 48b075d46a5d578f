/*
 * Suspends until the fragment is destroyed, and collects the flow only while its lifecycle is at
 * least state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> Fragment.collectWhileStarted4(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: FlowCollector<T>,
) = repeatOnLifecycle(state) {
    // Each return to state starts a new collection, so a cold flow re-emits from its beginning.
    flow.collect(block)
}
