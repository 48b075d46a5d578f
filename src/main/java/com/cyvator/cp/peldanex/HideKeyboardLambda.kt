/*
 * After a 100 ms pause, hides the soft keyboard on the fragment's activity window if the fragment
 * reports its input as visible.
 */
package com.cyvator.cp.peldanex

import com.tencent.qcloud.tuikit.timcommon.util.SoftKeyBoardUtil
import kotlinx.coroutines.delay

class HideKeyboardLambda(private val fragment: PeldaNexFragment) {
    suspend fun run() {
        delay(100)
        // Checked after the pause, so a change during the delay is taken into account.
        if (fragment.isInputVisible) {
            SoftKeyBoardUtil.hideKeyBoard(fragment.requireActivity().window)
        }
    }
}
