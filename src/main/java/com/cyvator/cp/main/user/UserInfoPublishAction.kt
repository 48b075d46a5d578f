/*
 * Opens the dynamic publish screen with the host activity and the fragment's photo launcher, which
 * the album action also uses.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.activity.DynamicPublishActivity

/**
 * 功能：用户信息页发布入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转发布动态页面。
 */
internal class UserInfoPublishAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        DynamicPublishActivity.start(fragment.requireActivity(), UserInfoFragment.getPhotoLauncher(fragment))
    }
}
