/*
 * Holds one control's icon, label, click action and a composable decoration drawn in a BoxScope;
 * both actions default to no-ops.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

data class ControlData(
    val icon: Any,
    val label: String,
    val clickFun: () -> Unit = {},
    val decoration: @Composable BoxScope.() -> Unit = {},
) {
    companion object {
        /**
         * Shared instance with icon 0, an empty label and the default no-op actions.
         */
        val default = ControlData(
            icon = 0,
            label = ""
        )
    }
}
