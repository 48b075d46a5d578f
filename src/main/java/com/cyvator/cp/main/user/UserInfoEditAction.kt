/*
 * Opens the profile edit screen; requireContext throws IllegalStateException if the fragment is
 * not attached at click time.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.activity.EditActivity

/**
 * 功能：用户信息页编辑资料动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转编辑页面。
 */
internal class UserInfoEditAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        EditActivity.start(fragment.requireContext())
    }
}
