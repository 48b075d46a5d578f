/*
 * Flags an emulator when Build.MODEL exactly matches one fixed model name, checked once.
 */
package app.device

import android.os.Build
import android.text.TextUtils

object EmulatorDetector {
    private val emulator: Boolean = TextUtils.equals("AOSP on ARM Emulator", Build.MODEL)

    fun isEmulator(): Boolean {
        return emulator
    }
}
