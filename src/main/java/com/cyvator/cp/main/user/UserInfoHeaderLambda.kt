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
        // The focus icon follows UserInfoFragment.isSelf and the fuli image follows isVerified.
        // Mode 1 sets isFuli, and any other mode clears it.
        userInfoTopAction(
            isShowFocusIcon = UserInfoFragment.isSelf(fragment),
            money = balance,
            isShowFuliImg = UserInfoFragment.isVerified(fragment),
            isFuli = mode == 1,
            modifier = Modifier,
            onFinishAction = UserInfoFinishAction(fragment),
            onEditAction = UserInfoEditAction(fragment),
            onAlbumAction = UserInfoAlbumAction(fragment),
            onPaymentAction = UserInfoPaymentAction(fragment),
            onFeatureAction = UserInfoFeatureAction(fragment),
            onPublishAction = UserInfoPublishAction(fragment)
        )
    }
}
