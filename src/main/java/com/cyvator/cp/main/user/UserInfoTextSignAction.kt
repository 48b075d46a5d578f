/*
 * Opens the text signature screen with whatever text the caller passes in, using the fragment's
 * context.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.user.TextSignActivity

/**
 * 功能：用户信息页文字签名动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转文字签名页并传入当前签名。
 */
internal class UserInfoTextSignAction(
    private val fragment: UserInfoFragment
) : (String) -> Unit {
    override fun invoke(textSign: String) {
        TextSignActivity.start(fragment.requireContext(), textSign)
    }
}
