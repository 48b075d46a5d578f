/*
 * Draws the bottom action bar of a room as Compose UI: a tappable message-input placeholder on the
 * left and a row of round icon buttons on the right, some carrying small badges. RoomBottomScreen
 * unpacks a nullable BottomUiState into plain flags and passes them, with the click callbacks, to
 * RoomBottomContainer. The container uses those flags to choose which icons appear and which
 * badges show. Each icon is drawn by RoomBottomActionIcon. No state is kept here, so every change
 * comes from a new state or new arguments from the caller.
 */
package com.gartano.cp.room.bottom

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.SharedDrawables
import theme.AppScaffold
import com.cyvator.cp.R

/**
 * Draws a 36dp image cropped to a circle, with the click area clipped to the same circle, then
 * runs the optional content lambda inside the same Box. Because content is called after the Image,
 * anything it draws (such as a badge aligned TopEnd) is layered over the icon. Children that set
 * no alignment of their own sit at the top-start corner.
 */
@Composable
fun RoomBottomActionIcon(iconRes: Int, onClick: () -> Unit = {}, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit = {}) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop
        )
        content()
    }
}


/**
 * Stateless bar whose shape follows only its arguments: icons for showWan, hasMic and showMaixu
 * appear only when those flags are true, and the badges depend on hasExpireItem, msgNum and
 * hasApply.
 */
@Composable
fun RoomBottomContainer(
    hasApply: Boolean = false,
    hasMic: Boolean = false,
    audioOn: Boolean = false,
    hasExpireItem: Boolean = false,
    msgNum: String = "",
    showWan: Boolean = false,
    showMaixu: Boolean = false,
    modifier: Modifier = Modifier,
    onLeftIconClick: () -> Unit = {},
    onBadgeClick: () -> Unit = {},
    onWanClick: () -> Unit = {},
    onMsgClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onInputClick: () -> Unit = {},
    onMicClick: () -> Unit = {},
    onShowMaixuClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .border(2.dp, Color(0xFF000000), RoundedCornerShape(29.dp))
            .background(Color(0x66000000), RoundedCornerShape(29.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The hint box has a fixed 68dp width, and the weighted Box below fills whatever width is
        // left. Both call onInputClick, so tapping anywhere between the left edge and the icons
        // opens input.
        Box(
            modifier = Modifier.padding(start = 12.dp).height(36.dp).width(68.dp)
                .clickable(onClick = onInputClick),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "说点什么…",
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.4f),
                modifier = Modifier.padding(start = 1.dp)
            )
        }

        // weight(1f) takes up all leftover width, which pushes the icon row against the end
        // padding.
        Box(modifier = Modifier.weight(1f).height(36.dp).clickable(onClick = onInputClick))

        Row(
            modifier = Modifier.padding(end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            RoomBottomActionIcon(iconRes = R.drawable.icon_room_act_one_new, onClick = onLeftIconClick)

            RoomBottomActionIcon(iconRes = R.drawable.icon_room_gift_dynamic, onClick = onBadgeClick) {
                // When hasExpireItem is true, a 10dp red dot with a darker outline is placed at
                // the top-right of the gift icon.
                if (hasExpireItem) {
                    Box(
                        Modifier.size(10.dp).align(Alignment.TopEnd)
                            .background(Color(0xFFF86262), CircleShape).border(1.dp, Color(0xFFCD4848), CircleShape)
                    )
                }
            }

            if (showWan) {
                RoomBottomActionIcon(iconRes = R.drawable.icon_room_wi_wan, onClick = onWanClick)
            }

            if (hasMic) {
                // This button appears only when hasMic is true. audioOn then chooses between the
                // on and off drawables, and either one calls onMicClick.
                RoomBottomActionIcon(iconRes = if (audioOn) R.drawable.icon_room_act_mic_on else R.drawable.icon_room_act_mic_off, onClick = onMicClick)
            }

            RoomBottomActionIcon(iconRes = R.drawable.icon_room_wi_msg, onClick = onMsgClick) {
                // TextUtils.isEmpty is true for both null and "", so an empty msgNum shows no
                // badge. Any other text is shown exactly as given, with no parsing: "3" draws a
                // 17dp red circle with a 9sp "3" centred in it.
                if (!TextUtils.isEmpty(msgNum)) {
                    Box(
                        Modifier.size(17.dp).align(Alignment.TopEnd)
                            .background(Color(0xFFF86262), CircleShape).border(1.dp, Color(0xFFCD4848), CircleShape)
                    ) {
                        Text(
                            text = msgNum,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 9.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            if (showMaixu) {
                RoomBottomActionIcon(iconRes = SharedDrawables.icon_room_maixu, onClick = onShowMaixuClick) {
                    // The request dot can only appear when showMaixu is true, since it lives
                    // inside this icon's content.
                    if (hasApply) {
                        Box(
                            Modifier.size(10.dp).align(Alignment.TopEnd)
                                .background(Color(0xFFF86262), CircleShape).border(1.dp, Color(0xFFCD4848), CircleShape)
                        )
                    }
                }
            }

            RoomBottomActionIcon(iconRes = R.drawable.icon_room_act_menu, onClick = onRightClick)
        }
    }
}

@Composable
fun RoomBottomScreen(
    state: BottomUiState?,
    modifier: Modifier = Modifier,
    onLeftIconClick: () -> Unit = {},
    onBadgeClick: () -> Unit = {},
    onWanClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onMicClick: () -> Unit = {},
    onInputClick: () -> Unit = {},
    onMsgClick: () -> Unit = {},
    onShowMaixuClick: () -> Unit = {}
) {
    // A null state draws nothing at all, so the bar is hidden until a state arrives. The caller's
    // modifier also gets fillMaxWidth added before it is passed on.
    if (state == null) return
    AppScaffold {
        RoomBottomContainer(
            hasApply = state.hasApply,
            hasMic = state.hasMic,
            audioOn = state.audioOn,
            hasExpireItem = state.hasExpireItemState,
            msgNum = state.msgNum,
            showWan = state.showWan,
            showMaixu = state.showMaixu,
            modifier = modifier.fillMaxWidth(),
            onLeftIconClick = onLeftIconClick,
            onBadgeClick = onBadgeClick,
            onWanClick = onWanClick,
            onMsgClick = onMsgClick,
            onRightClick = onRightClick,
            onInputClick = onInputClick,
            onMicClick = onMicClick,
            onShowMaixuClick = onShowMaixuClick
        )
    }
}
