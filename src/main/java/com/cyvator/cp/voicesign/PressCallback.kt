/*
 * Shared press callback that only logs a line; the offset it receives is ignored.
 */
package com.cyvator.cp.voicesign

import androidx.compose.ui.geometry.Offset
import com.gartano.cp.common.util.Logger2

object PressCallback : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        Logger2.i("VoiceSignModel", "onPress ")
    }
}
