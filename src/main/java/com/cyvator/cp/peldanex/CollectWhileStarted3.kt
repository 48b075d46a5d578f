/*
 * Collects the flow into block only while the fragment's own lifecycle, not its view lifecycle, is
 * at least state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> Fragment.collectWhileStarted3(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: FlowCollector<T>,
) = repeatOnLifecycle(state) {
    // Collection is cancelled below state and restarted from scratch each time state is reached
    // again.
    flow.collect(block)
}
