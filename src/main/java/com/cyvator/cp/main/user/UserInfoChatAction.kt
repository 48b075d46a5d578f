/*
 * Starts a one-to-one chat with the viewed user, reading the chat name and user id from the
 * fragment's view model at the moment of the click.
 */
package com.cyvator.cp.main.user

import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity

/**
 * 功能：用户信息页聊天动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转 C2C 会话。
 */
internal class UserInfoChatAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        val chatName = UserInfoFragment.getViewModel(fragment).getChatName()
        TUIC2CChatActivity.launch(context, chatName, UserInfoFragment.getViewModel(fragment).getUserId())
    }
}
