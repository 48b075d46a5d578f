/*
 * Builds a room control panel: a loading host above a white sheet with rounded top corners,
 * holding a grid of icon buttons five to a row. RoomControlScreen turns the flags in
 * RoomControlUiState into an ordered list of ControlData entries, each pairing an icon, a label
 * and a click callback. It then pads that list with placeholder entries so the last row is full,
 * and FlowRow lays the entries out. ControlItem draws each real entry, choosing a local drawable
 * or a Glide-loaded image by the icon's type, and overlays an optional decoration slot. Every
 * callback defaults to a no-op, so callers pass only the ones they handle.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.IntentNavigator
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeLoadingHost

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RoomControlScreen(
    uiState: RoomControlUiState,
    onMorePanelUrl: (String?) -> Unit = {},
    onCloseLive: () -> Unit = {},
    onLeaveMic: () -> Unit = {},
    onResetEnergy: () -> Unit = {},
    onToggleMute: () -> Unit = {},
    onToggleGiftEffect: () -> Unit = {},
    onHostPermission: () -> Unit = {},
    onReserved: () -> Unit = {},
    onSwitchPlay: () -> Unit = {},
    onPortal: () -> Unit = {},
    onGuardSettings: () -> Unit = {},
    onExtra: () -> Unit = {},
    onSettings: () -> Unit = {},
    modifier: Modifier = Modifier,
) {

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    ComposeLoadingHost.Show(modifier = Modifier.fillMaxWidth())
    Box(
      modifier =
        Modifier.background(
            color = Color.White,
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
          )
          .padding(top = 16.dp)
          .fillMaxWidth(),
      contentAlignment = Alignment.TopStart,
    ) {
      // The order of the add calls sets the order of buttons in the grid. Leave-mic and
      // reset-energy are added only when isHost, and portal only when it is not, so each host
      // state gets a different set.
      val items = buildList {
              val morePanel = uiState.morePanelControl
              // takeIf makes this true only when the panel is non-null and isShow is set. A
              // missing icon or name becomes an empty string, and the url passed to onMorePanelUrl
              // may be null.
              if (morePanel?.takeIf { it.isShow } != null) {
                  add(ControlData(morePanel.data?.icon ?: "", morePanel.data?.name ?: "", { onMorePanelUrl(morePanel.data?.url) }))
              }
              // 切换玩法按钮
              if (uiState.playVisible) {
                  add(ControlData(RoomControlIcons.switchPlay, "切换玩法", onSwitchPlay))
              }
              // 礼物动画播放/屏蔽
              val giftSwitchIcon: Int
              val giftSwitchLabel: String
              // Icon and label show the action a tap would take: while effects are hidden the
              // button offers to play them, otherwise it offers to hide them.
              if (uiState.hideGiftEffect) {
                  giftSwitchIcon = RoomControlIcons.playGiftEffect
                  giftSwitchLabel = "播放礼物动画"
              } else {
                  giftSwitchIcon = RoomControlIcons.hideGiftEffect
                  giftSwitchLabel = "屏蔽礼物动画"
              }
              add(ControlData(giftSwitchIcon, giftSwitchLabel, onToggleGiftEffect))
              // 下麦
              if (uiState.isHost) {
                  add(ControlData(RoomControlIcons.leaveMic, "下麦", onLeaveMic))
              }
              // 房间静音
              val hideLeaveMicIcon = if (uiState.muteRemote) RoomControlIcons.muteRoom else RoomControlIcons.unmuteRoom
              add(ControlData(hideLeaveMicIcon, "房间静音", onToggleMute))
              // 重置元气值
              if (uiState.isHost) {
                  add(ControlData(RoomControlIcons.resetEnergy, "重置元气值", onResetEnergy))
              }
              // 设置
              add(ControlData(RoomControlIcons.settings, "设置", onSettings))
              // 设置守护
              if (uiState.guardVisible) {
                  add(ControlData(RoomControlIcons.guardSettings, "设置守护", onGuardSettings))
              }
              if (uiState.showOwnerActions) {
                  add(ControlData(RoomControlIcons.hostPermission, "主持权限", onHostPermission))
              }
              if (uiState.isOwner) {
                  add(ControlData(RoomControlIcons.closeLive, "关闭直播", onCloseLive))
              }
              // 传送门
              if (!uiState.isHost) {
                  add(ControlData(RoomControlIcons.portal, "传送门", onPortal))
              }
              // Each activity adds one entry. The click lambda captures the composition's context
              // for IntentNavigator, and an activity with a null schema gets a button whose tap
              // does nothing.
              uiState.activities.forEach { activity ->
                  val context = LocalContext.current
                  add(ControlData(activity.icon ?: "", activity.title ?: "", {
                      activity.schema?.let { IntentNavigator.openUrl(context, it) }
                  }))
              }
              // 用占位项补齐最后一行
              val remainder = size % 5
              if (remainder != 0) {
                  val extra = 5 - remainder
                  repeat(extra) { add(ControlData.default) }
              }
      }
      FlowRow(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = 5,
      ) {
          items.forEach { item ->
              if (item == ControlData.default) {
                  Spacer(modifier = Modifier.size(56.dp))
              } else {
                  ControlItem(item.icon, item.label, item.clickFun, item.decoration)
              }
          }
      }
    }
  }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ControlItem(
    icon: Any, // Local resource ID or Image URL
    label: String,
    onClick: () -> Unit = {},
    decoration: @Composable BoxScope.() -> Unit = {}
) {
  // Box lets the decoration, drawn after the column, sit on top of it at the top-start corner.
  Box(contentAlignment = Alignment.TopStart) {
    // 内容 Column
    Column(
      modifier = Modifier.padding(bottom = 23.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // 图标
      val modifier =
        Modifier.size(56.dp).clickable { onClick() }

      // An Int is treated as a drawable resource id. Any other value is handed to Glide as its
      // model, such as the URL strings from the more-panel and activity entries.
      when (icon) {
        is Int ->
          Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = modifier,
            contentScale = ContentScale.Crop,
          )

        else ->
          GlideImage(
            model = icon,
            contentDescription = "",
            modifier = modifier,
            contentScale = ContentScale.Crop,
          )
      }

      // 标签
      Text(text = label, color = Color.Black.copy(alpha = 0.5f), fontSize = 12.sp)
    }

    // 装饰 Slot (覆盖在图标上)
    decoration()
  }
}
