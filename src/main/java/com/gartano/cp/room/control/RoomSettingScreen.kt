/*
 * Builds the room settings sheet from caller-supplied role flags and switch states, and forwards
 * every tap to a caller-supplied lambda. A title bar sits above a column of rows chosen by isMc
 * and isOwner. No state is held here, so a switch moves only when the caller recomposes with a new
 * value.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.RoomSwitchItem
import app.composeui.common.roomSettingItem
import com.gartano.cp.composeui.ComposeLoadingHost
import font.FontResources
import font.StringIds

/**
 * 房间设置页面
 */
@Composable
fun RoomSettingScreen(
    // UI 状态（由外部传入）
    autoMicEnabled: Boolean = false, // 是否允许自动上麦
    roomRecommend: Boolean = true, // 是否推荐房间
    isMc: Boolean = false, // 是否MC
    isOwner: Boolean = false, // 是否房主

    // 事件处理器
    onKickListClick: () -> Unit,
    onBanTalkListClick: () -> Unit,
    onModifyRoomInfoClick: () -> Unit,
    onEnergyManageClick: () -> Unit = {},
    onAutoMicToggle: () -> Unit = {},
    onRecommendToggle: () -> Unit = {},
    onMessageBlockClick: () -> Unit = {},

    modifier: Modifier
) {

    // Wraps the content in a default MaterialTheme, so the theme values inside come from it rather
    // than from the caller's theme.
    MaterialTheme {
        Column(modifier = modifier.fillMaxWidth()) {
            ComposeLoadingHost(
                modifier = Modifier.fillMaxWidth()
            )

            // Only the top corners are rounded, at 15 dp. The white fill is applied before the 10
            // dp top padding, so the padded strip is also white.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                    )
                    .padding(top = 10.dp)
            ) {
                // 标题
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Centered in the 44 dp box and drawn in black at 90% opacity.
                    Text(
                        text = stringResource(StringIds.title),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFF000000).copy(alpha = 0.9f),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(FontResources.titleFont))
                    )
                }

                // Example: isMc=true with isOwner=false gives four management rows, the message
                // block row and the auto-mic switch, six in all. With both false, only the message
                // block row remains.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top =  16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // MC 显示这些选项
                    if (isMc) {
                        // Row labels are literal strings, while the title comes from a string
                        // resource.
                        roomSettingItem("踢人列表", onKickListClick)

                        roomSettingItem("禁言列表", onBanTalkListClick)

                        roomSettingItem("设置房间信息", onModifyRoomInfoClick)
                        roomSettingItem("元气值管理", onEnergyManageClick)
                    }
                    // 屏蔽消息设置
                    roomSettingItem("屏蔽消息设置", onMessageBlockClick)

                    // checked mirrors autoMicEnabled and the click only calls onAutoMicToggle, so
                    // the switch stays put until the caller passes the new value.
                    if (isMc) {
                        // 开关
                        RoomSwitchItem(
                            text = "是否允许自动上麦",
                            checked = autoMicEnabled,
                            onClick = { onAutoMicToggle() }
                        )
                    }
                    // Does not depend on isMc, so an owner who is also MC sees both switches.
                    if (isOwner) {
                        // 开关
                        RoomSwitchItem(
                            text = "是否推荐当前房间",
                            checked = roomRecommend,
                            onClick = { onRecommendToggle() }
                        )
                    }
                }
            }
        }
    }
}
