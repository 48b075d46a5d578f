/*
 * Wraps onStop as a no-argument long-press-end callback that logs, then runs onStop.
 */
package com.cyvator.cp.voicesign

import com.gartano.cp.common.util.Logger2

class LongPressEndCallback(private val onStop:()->Unit) : () -> Unit {
    override fun invoke() {
        Logger2.i("VoiceSignModel", "onLongPress end")
        onStop()
    }

}
