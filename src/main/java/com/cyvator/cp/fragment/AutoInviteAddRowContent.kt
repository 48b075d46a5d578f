/*
 * Renders the auto-invite header as two rows: a white rounded card with a label and a switch
 * driven by the switch state string, then a row with a label plus an add icon and add text. The
 * State fields are read during composition, so changes to them recompose the block. The computed
 * canAdd flag only picks the icon and text colour. Both tap targets get their own action object
 * that runs the same checks (fewer than 3 messages, then the founder flag) before calling
 * onAddMsg.
 */
package com.cyvator.cp.fragment

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.ToastHelper
import app.composeui.common.SwitchItem
import app.resources.DrawableIds
import app.theme.AppTypography
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean

/**
 * Header 行渲染块（开关 + 添加消息按钮）
 */
internal class AutoInviteAddRowContent(
    private val switchAutomaticallyState: State<String?>,
    private val onSwitchClick: () -> Unit,
    private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
    private val isNotFounder: State<Boolean>,
    private val context: Context,
    private val onAddMsg: () -> Unit
) {
    /**
     * The scope parameter is not used; the two Rows are emitted one after the other inside the
     * caller's lazy item.
     */
    @Composable
    fun RowContent(
        @Suppress("UNUSED_PARAMETER") scope: androidx.compose.foundation.lazy.LazyItemScope
    ) {
        Row(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp)
                .fillMaxWidth()
                .height(54.dp)
                .background(Color(0xFFFFFFFF), RoundedCornerShape(15.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the label fill the free width, which pushes the switch to the right
            // end of the card.
            Text(
                text = "是否自动邀请进房",
                modifier = Modifier
                    .padding(start = 15.dp)
                    .weight(1f),
                color = Color(0xFF333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.secondaryFontFamily
            )
            // The switch shows checked only when the value is exactly "1"; null becomes an empty
            // string, so null, "0" or any other text shows unchecked.
            SwitchItem(
                checked = (switchAutomaticallyState.value ?: "") == "1",
                text = "",
                onClick = onSwitchClick
            )
        }
        Row(
            modifier = Modifier
                .padding(top = 23.dp, end = 15.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "添加邀请进房消息",
                modifier = Modifier
                    .padding(start = 15.dp)
                    .weight(1f),
                color = Color(0xFF333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
            // 右侧添加按钮区域（左侧图标 + 右侧"添加"文字）
            val canAdd = inviteToRoomMsgList.value.size < 3 && !isNotFounder.value
            // canAdd needs at most 2 messages and isNotFounder false. For example, 2 messages from
            // a founder give the enabled icon and blue text, while 3 messages or a non-founder
            // give the disabled icon and faint text. Both targets stay clickable either way, so
            // the actions repeat the checks.
            Image(
                painter = painterResource(
                    if (canAdd) {
                        DrawableIds.icAddEnabled
                    } else {
                        DrawableIds.icAddDisabled
                    }
                ),
                contentDescription = "",
                modifier = Modifier
                    .width(15.dp)
                    .height(15.dp)
                    .clickable(
                        onClick = AddInviteClickAction(
                            inviteToRoomMsgList,
                            context,
                            isNotFounder,
                            onAddMsg
                        )
                    )
            )
            // The text uses its own action object with the same logic as the icon's, so tapping
            // either one behaves the same.
            Text(
                text = "添加",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .clickable(
                        onClick = AddInviteTextClickAction(
                            inviteToRoomMsgList,
                            context,
                            isNotFounder,
                            onAddMsg
                        )
                    ),
                color = if (canAdd) Color(0xFF71A0F8) else Color(0x33333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
        }
    }

    /**
     * On tap, the limit is checked first: with 3 or more messages it shows the limit toast and
     * returns, even for a non-founder. Below 3 it calls onAddMsg only when isNotFounder is false;
     * otherwise nothing happens and no toast is shown. State.value is read at tap time, so the
     * latest list and flag are used.
     */
    class AddInviteClickAction(
        private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
        private val context: Context,
        private val isNotFounder: State<Boolean>,
        private val onAddMsg: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            if (inviteToRoomMsgList.value.size >= 3) {
                ToastHelper.showShortToast(context, "最多仅支持添加3条")
                return
            }
            if (!isNotFounder.value) {
                onAddMsg()
            }
        }
    }

    /**
     * Same checks and order as AddInviteClickAction, bound to the add text.
     */
    class AddInviteTextClickAction(
        private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
        private val context: Context,
        private val isNotFounder: State<Boolean>,
        private val onAddMsg: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            if (inviteToRoomMsgList.value.size >= 3) {
                ToastHelper.showShortToast(context, "最多仅支持添加3条")
                return
            }
            if (!isNotFounder.value) {
                onAddMsg()
            }
        }
    }
}
