/*
 * Composes the top bar of the user info page. It maps the fragment's flags, the captured balance
 * and the mode into userInfoTopAction, and binds each click to a new action on the same fragment.
 */
package com.cyvator.cp.main.user

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 功能：构建用户信息页顶部区域参数。
 *
 * 参数：fragment 为用户信息页实例；balance 为余额；mode 为页面模式。
 * 返回：@Composable，输出顶部信息区域。
 */
internal class UserInfoHeaderLambda(
    private val fragment: UserInfoFragment,
    private val balance: Long,
    private val mode: Int
) {
    @Composable
    operator fun invoke() {
        // showBadge is true only for mode 1; any other mode value gives false.
        userInfoTopAction(
            isLoggedIn = UserInfoFragment.isSelf(fragment),
            walletAmount = balance,
            isVip = UserInfoFragment.isVerified(fragment),
            showBadge = mode == 1,
            modifier = Modifier,
            onLoginClick = UserInfoFinishAction(fragment),
            onSecondActionClick = UserInfoEditAction(fragment),
            onFirstActionClick = UserInfoAlbumAction(fragment),
            onWalletClick = UserInfoPaymentAction(fragment),
            onMoreClick = UserInfoFeatureAction(fragment),
            onBadgeClick = UserInfoPublishAction(fragment)
        )
    }
}
