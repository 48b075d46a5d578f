/*
 * Opens each emitted string as a full-screen H5 page; requireContext throws if the fragment is
 * detached.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector
import app.analytics.IntentNavigator

internal class ToastEmitter(
    private val fragment: PeldaNexFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        IntentNavigator.openH5FullScreen(fragment.requireContext(), value)
    }
}
