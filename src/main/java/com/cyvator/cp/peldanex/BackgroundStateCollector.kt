/*
 * Turns each Boolean from a flow into the room page's background drawable.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector
import app.resources.DrawableIds

internal class BackgroundStateCollector(
    private val fragment: PeldaNexFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateBackground(value)
    }

    private fun updateBackground(shouldHide: Boolean) {
        // True selects backgroundOn and false selects backgroundOff; the binding is read again for
        // every emitted value.
        fragment.binding.backgroundView.setBackgroundResource(
            if (shouldHide) {
                DrawableIds.backgroundOn
            } else {
                DrawableIds.backgroundOff
            }
        )
    }
}
