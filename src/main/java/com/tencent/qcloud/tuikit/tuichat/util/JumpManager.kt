/*
 * Passes requests to open a user's page or a room to the EnterListener that is set, and does
 * nothing while it is null.
 */
package com.tencent.qcloud.tuikit.tuichat.util

import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment

object JumpManager {

    var listener : TUIC2CChatFragment.EnterListener? = null

    fun gotoUserActivity(uid: String) {
        listener?.enterUserInfo(uid)
    }

    fun gotoPeldaNexActivity(roomId: String) {
        listener?.enterPeldaNex(roomId)
    }
}
