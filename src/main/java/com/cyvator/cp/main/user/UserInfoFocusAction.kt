/*
 * Opens FocusActivity for the view model's user id with the value 1, only on the user's own page;
 * elsewhere the click does nothing.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.user.focus.FocusActivity

/**
 * 功能：用户信息页关注列表动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，仅在自己主页时跳转关注列表。
 */
internal class UserInfoFocusAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        if (UserInfoFragment.isSelf(fragment)) {
            val userId = UserInfoFragment.getViewModel(fragment).getUserId()
            FocusActivity.start(userId, 1, fragment.requireActivity())
        }
    }
}
