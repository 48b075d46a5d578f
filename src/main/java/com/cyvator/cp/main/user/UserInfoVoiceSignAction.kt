/*
 * Opens the voice signature screen from the host activity; the content area binds it to its
 * onLikeClick callback.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.activity.VoiceSignActivity

/**
 * 功能：用户信息页语音签名入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转语音签名页。
 */
internal class UserInfoVoiceSignAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        VoiceSignActivity.start(fragment.requireActivity())
    }
}
