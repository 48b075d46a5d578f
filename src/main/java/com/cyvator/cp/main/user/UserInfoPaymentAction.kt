/*
 * Opens the payment screen from the host activity, passing the constant "mine" as its second
 * argument.
 */
package com.cyvator.cp.main.user

import com.obnelin.cp.account.activity.PaymentActivity

/**
 * 功能：用户信息页充值入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转充值页面。
 */
internal class UserInfoPaymentAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        PaymentActivity.start(fragment.requireActivity(), "mine")
    }
}
