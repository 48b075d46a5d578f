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
public suspend inline fun <T> Fragment.PeldaNexFragmentInlinedCollectFlowDefault1(
    state: Lifecycle.State,
    flow: Flow<T>,
    block: FlowCollector<T>
) {
    // Each rise to state starts a fresh collection, and falling below it cancels that collection.
    // Returns only when the lifecycle is destroyed.
    repeatOnLifecycle(state) {
        flow.collect(block)
    }
}
