/*
 * Shared tap callback that only logs a line and runs nothing else.
 */
package com.cyvator.cp.voicesign

import com.gartano.cp.common.util.Logger2

object TapCallback : () -> Unit {
    override fun invoke() {
        Logger2.i("VoiceSignModel", "onTap")
    }
}
