/*
 * Opens the room collects list only on the user's own page; on any other page the click does
 * nothing.
 */
package com.cyvator.cp.main.user

import app.log.UserManager
import com.cyvator.cp.user.collects.RoomCollectsActivity

/**
 * 功能：用户信息页收藏房间动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，仅在自己主页时跳转房间收藏列表页。
 */
internal class UserInfoCollectsAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        if (UserInfoFragment.isSelf(fragment)) {
            // UserManager may return a null uid, so a fallback keeps the start argument a non-null
            // String.
            val uid = UserManager.getUid() ?: ""
            RoomCollectsActivity.start(uid, fragment.requireActivity())
        }
    }
}
