/*
 * Copies the view model's user id to the clipboard under the label "id", using the fragment's
 * context at click time.
 */
package com.cyvator.cp.main.user

import app.analytics.ClipboardHelper

/**
 * 功能：用户信息页复制 ID 动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，复制用户 ID 到剪贴板。
 */
internal class UserInfoIdCopyAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        val userId = UserInfoFragment.getViewModel(fragment).getUserId()
        ClipboardHelper.copyText(context, "id", userId)
    }
}
