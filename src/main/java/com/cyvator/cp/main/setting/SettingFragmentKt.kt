/*
 * Draws a settings screen as a column: a titled top bar with a back action above a white rounded
 * card of tappable rows. Each row only forwards its tap to the matching callback from the caller,
 * so navigation and other effects happen outside this composable.
 */
package com.cyvator.cp.main.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppScaffold
import app.composeui.common.topNavigationBar
import app.composeui.common.SettingItem as settingItem

/**
 * The caller's modifier reaches only the outer column; showBindInviteCode defaults to false, so
 * the invite-code row stays hidden unless the caller asks for it.
 */
@Composable
fun SettingScreen(
    showBindInviteCode: Boolean = false,
    showFlag1: Boolean = false,
    showFlag2: Boolean = false,
    onBackClick: () -> Unit,
    onAboutClick: () -> Unit,
    onBlackListClick: () -> Unit,
    onVerifiedClick: () -> Unit,
    onCancelAccountClick: () -> Unit,
    onChildModeClick: () -> Unit,
    onBindInviteCodeClick: () -> Unit,
    onLogOutClick: () -> Unit,
    onRecommendClick: () -> Unit,
    onMiniSwitchClick: () -> Unit,
    onInviteClick: () -> Unit,
    modifier: Modifier
) {
    AppScaffold {
        Column(
            modifier
                .background(Color(0xFFF9F9F8)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Status bar padding keeps the title below the system bar, while the start padding
            // insets it from the left edge.
            topNavigationBar(
                "设置",
                onBackClick = onBackClick,
                modifier = Modifier
                    .padding(start = 15.dp)
                    .statusBarsPadding()
            )

            // Padding comes before background, so the white card is inset 16dp from the sides and
            // top instead of filling the width.
            Column(
                Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .background(Color.White, RoundedCornerShape(16.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Rows show in call order: six when showBindInviteCode is false, seven when it is
                // true.
                settingItem(text = "关于APP", onClick = onAboutClick)
                settingItem(text = "黑名单", onClick = onBlackListClick)
                settingItem(text = "实名认证", onClick = onVerifiedClick)
                settingItem(text = "青少年模式", onClick = onChildModeClick)
                if (showBindInviteCode) {
                    settingItem(text = "绑定邀请码", onClick = onBindInviteCodeClick)
                }
                settingItem(text = "自动邀请权限设置", onClick = onInviteClick)
                settingItem(text = "退出登录", onClick = onLogOutClick)
            }
        }
    }
}
