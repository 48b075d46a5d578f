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
    /**
     * Reads the fragment's state on every recomposition and builds a fresh set of action objects
     * for the container.
     */
    @Composable
    operator fun invoke() {
        val viewModel = UserInfoFragment.getViewModel(fragment)
        val userId = UserInfoFragment.getUserId(fragment)
        val baseInfo = userState?.getBaseInfo()
        // A missing profile shows level 0 and an empty signature instead of failing.
        val level = baseInfo?.getLevel() ?: 0
        val signText = baseInfo?.getSignature().orEmpty()
        // A null guide state counts as not shown.
        val guideShown = guideState.value?.isShown() == true
        // Compares the loaded profile UID with the logged-in UID, unlike the
        // UserInfoFragment.isSelf check used by the actions; with no profile it is true only when
        // no UID is logged in.
        val isSelf = baseInfo?.getUid() == UserManager.getUid()

        // Every action object is created anew on each recomposition, and each one holds the
        // fragment.
        newUserInfoContainer(
            viewModel = viewModel,
            userid = userId,
            uiState = userState,
            mode = mode,
            textSign = signText,
            level = level,
            guideState = guideShown,
            isSelf = isSelf,
            userProfileList = items,
            onWindowClose = UserInfoCloseAction(fragment),
            onDirectChat = UserInfoChatAction(fragment),
            giftWall = giftWall,
            onFocusClick = UserInfoFocusAction(fragment),
            onFansClick = UserInfoFansAction(fragment),
            onFocusCountClick = UserInfoFocusCountAction(fragment),
            onCollectsClick = UserInfoCollectsAction(fragment),
            onIdCopyClick = UserInfoIdCopyAction(fragment),
            onTextSignClick = UserInfoTextSignAction(fragment),
            onVoiceSignClick = UserInfoVoiceSignAction(fragment),
            onUpdatePhoto = UpdatePhotoLambda(fragment),
            onGameGroupCard = OpenGameCardLambda(fragment),
            onGameEmptyCard = OpenEmptyGameCardLambda(fragment),
            onInviteFriendCard = ShareInviteLambda(fragment),
            onListItemClick = ListItemClickLambda(fragment),
            onSelectIndex = SetIndexLambda(fragment),
            modifier = modifier,
            onGiftWallClick = UserInfoGiftWallAction(fragment, userState)
        )
    }
}
