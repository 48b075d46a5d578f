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
public suspend inline fun <T> Fragment.PeldaNexFragmentInlinedCollectFlow(
    state: Lifecycle.State,
    flow: Flow<T>,
    block: FlowCollector<T>
) {
    // Suspends the caller until the lifecycle is destroyed, cancelling collection below state and
    // restarting it on re-entry.
    repeatOnLifecycle(state) {
        flow.collect(block)
    }
}
