/*
 * Closes the user info screen by finishing the host activity, not only the fragment.
 */
package com.cyvator.cp.main.user

/**
 * 功能：用户信息页关闭动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，关闭当前页面。
 */
internal class UserInfoCloseAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().finish()
    }
}
