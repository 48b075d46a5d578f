/*
 * Shows a new MeCommonFeatureFragment through the parent fragment manager on every call, under a
 * tag equal to its class name.
 */
package com.cyvator.cp.main.user

/**
 * 功能：用户信息页更多功能入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，展示功能面板。
 */
internal class UserInfoFeatureAction(
    private val fragment: UserInfoFragment
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        MeCommonFeatureFragment.create().show(fragment.parentFragmentManager, "MeCommonFeatureFragment")
    }
}
