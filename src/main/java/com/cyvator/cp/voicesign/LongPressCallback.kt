/*
 * Wraps onStart as an offset-taking long-press callback that logs, ignores the offset, then runs
 * onStart.
 */
package com.cyvator.cp.voicesign

import androidx.compose.ui.geometry.Offset
import com.gartano.cp.common.util.Logger2

class LongPressCallback(private val onStart:()->Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        Logger2.i("VoiceSignModel", "onLongPress ")
        onStart()
    }

}
