/*
 * Opens FocusActivity with the value 2 and the fragment's context, only on the user's own page;
 * UserInfoFocusAction passes 1 and the activity instead.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.user.focus.FocusActivity

/**
 * 功能：用户信息页关注数量入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，仅在自己主页时跳转关注列表。
 */
internal class UserInfoFocusCountAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        if (UserInfoFragment.isSelf(fragment)) {
            val userId = UserInfoFragment.getViewModel(fragment).getUserId()
            FocusActivity.start(userId, 2, fragment.requireContext())
        }
    }
}
