/*
 * Opens the fans list for the view model's user id, but only when the fragment shows the current
 * user's own page; otherwise nothing happens.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.user.fans.FansActivity

/**
 * 功能：用户信息页粉丝列表动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，仅在自己主页时跳转粉丝列表。
 */
internal class UserInfoFansAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        if (UserInfoFragment.isSelf(fragment)) {
            val userId = UserInfoFragment.getViewModel(fragment).getUserId()
            FansActivity.start(userId, fragment.requireActivity())
        }
    }
}
