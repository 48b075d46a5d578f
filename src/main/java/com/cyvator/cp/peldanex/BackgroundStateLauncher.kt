/*
 * Collects the view model's background state into a new BackgroundStateCollector, suspending until
 * that flow completes.
 */
package com.cyvator.cp.peldanex

internal class BackgroundStateLauncher(
    private val fragment: PeldaNexFragment
) {
    suspend fun collect() = fragment.viewModel.backgroundState().collect(
        BackgroundStateCollector(fragment)
    )
}
