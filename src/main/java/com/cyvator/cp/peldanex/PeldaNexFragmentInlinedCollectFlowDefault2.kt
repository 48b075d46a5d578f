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
public suspend inline fun <T> Fragment.PeldaNexFragmentInlinedCollectFlowDefault2(
    state: Lifecycle.State,
    flow: Flow<T>,
    block: FlowCollector<T>
) {
    // The flow is collected again from the start on each re-entry, so a cold flow re-runs its
    // producer each time.
    repeatOnLifecycle(state) {
        flow.collect(block)
    }
}
