/*
 * Composes the user info content area. It derives display values from the captured user state and
 * the guide state, then hands them to newUserInfoContainer with a new action object for each
 * callback. Each recomposition builds fresh action instances, all bound to the same fragment.
 * Constructor values stay fixed for this object, while guideState is read during composition.
 */
package com.cyvator.cp.main.user

import app.log.UserManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.cyvator.cp.main.me.ProfileItem

/**
 * 功能：构建用户信息页内容区域。
 *
 * 参数：fragment 为用户信息页实例；userState 为用户数据状态；mode 为页面模式；items 为菜单项；
 * giftWall 为礼物墙数据；modifier 为容器修饰符；guideState 为引导状态。
 * 返回：@Composable，输出用户信息内容容器。
 */
internal class UserInfoContentLambda(
    private val fragment: UserInfoFragment,
    private val userState: UserUiState?,
    private val mode: Int,
    private val items: List<ProfileItem>,
    private val giftWall: GiftWallBean,
    private val modifier: Modifier,
    private val guideState: State<UserGuideState?>
) {
    @Composable
    operator fun invoke() {
        val viewModel = UserInfoFragment.getViewModel(fragment)
        val userId = UserInfoFragment.getUserId(fragment)
        val baseInfo = userState?.baseInfo
        // When the state or its base info is missing, the level is 0, and that value is passed as
        // selectedTab.
        val level = baseInfo?.level ?: 0
        val signText = baseInfo?.signature.orEmpty()
        // True only when a guide state exists and its isShown returns true; reading value here
        // makes this composable recompose when the guide state changes.
        val guideShown = guideState.value?.isShown() == true
        // Compares the shown uid with the logged-in uid; when both are null, the comparison is
        // also true.
        val isSelf = baseInfo?.uid == UserManager.getUid()

        newUserInfoContainer(
            viewModel = viewModel,
            uid = userId,
            state = userState,
            likeCount = mode,
            url = signText,
            selectedTab = level,
            isFollowing = guideShown,
            isBlocked = isSelf,
            list = items,
            onBackClick = UserInfoCloseAction(fragment),
            onSendClick = UserInfoChatAction(fragment),
            giftWall = giftWall,
            onEditClick = UserInfoFocusAction(fragment),
            onShareClick = UserInfoFansAction(fragment),
            onAvatarClick = UserInfoFocusCountAction(fragment),
            onVisitorClick = UserInfoCollectsAction(fragment),
            onCopyClick = UserInfoIdCopyAction(fragment),
            onSignClick = UserInfoTextSignAction(fragment),
            onLikeClick = UserInfoVoiceSignAction(fragment),
            onPlayClick = UpdatePhotoLambda(fragment),
            onNameClick = OpenGameCardLambda(fragment),
            onFollowClick = OpenEmptyGameCardLambda(fragment),
            onMessageClick = ShareInviteLambda(fragment),
            onRelationshipClick = ListItemClickLambda(fragment),
            onPageChange = SetIndexLambda(fragment),
            modifier = modifier,
            onGiftWallClick = UserInfoGiftWallAction(fragment, userState)
        )
    }
}
