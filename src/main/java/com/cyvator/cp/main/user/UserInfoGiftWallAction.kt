/*
 * Opens the gift wall series screen for the fragment's user id, passing the nickname and avatar
 * from the user state captured at construction.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.activity.GiftWallSeriesActivity
import com.cyvator.cp.main.me.UserBaseInfo

/**
 * 功能：用户信息页“礼物墙”系列点击动作。
 *
 * 参数：fragment 为用户信息页实例；userState 为用户数据状态。
 * 返回：Unit，跳转礼物墙系列页。
 */
internal class UserInfoGiftWallAction(
    private val fragment: UserInfoFragment,
    private val userState: UserUiState?
) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        val userId = UserInfoFragment.getUserId(fragment)
        val baseInfo: UserBaseInfo? = userState?.baseInfo
        // Nickname and avatar are null when the state or its base info is missing.
        GiftWallSeriesActivity.start(
            context,
            userId,
            baseInfo?.nickname,
            baseInfo?.avatar
        )
    }
}
