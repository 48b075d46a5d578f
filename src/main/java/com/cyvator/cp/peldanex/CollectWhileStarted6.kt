/*
 * Collects the flow into block while the fragment's lifecycle is at least state, suspending until
 * the fragment is destroyed.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> Fragment.collectWhileStarted6(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: FlowCollector<T>,
) = repeatOnLifecycle(state) {
    // Restarts collection each time state is reached again after falling below it.
    flow.collect(block)
}
