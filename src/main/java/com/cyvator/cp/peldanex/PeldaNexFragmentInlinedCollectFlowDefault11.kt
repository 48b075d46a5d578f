/*
 * Collects the flow into block only while this fragment's lifecycle is at or above state.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * PeldaNexFragment 内联函数 CollectFlow
 */
public suspend inline fun <T> Fragment.PeldaNexFragmentInlinedCollectFlowDefault11(
    state: Lifecycle.State,
    flow: Flow<T>,
    block: FlowCollector<T>
) {
    repeatOnLifecycle(state) {
        // Runs in a new coroutine each time state is reached and is cancelled when the lifecycle
        // drops below state.
        flow.collect(block)
    }
}
