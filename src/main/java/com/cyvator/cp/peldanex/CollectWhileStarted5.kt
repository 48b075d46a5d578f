/*
 * Collects the flow into block while the fragment's lifecycle is at least state, which defaults to
 * STARTED.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> Fragment.collectWhileStarted5(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: FlowCollector<T>,
) = repeatOnLifecycle(state) {
    // Leaving state cancels this collection, and it restarts when the lifecycle moves back up.
    flow.collect(block)
}
